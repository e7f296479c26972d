/*
 * Shows every medal of the catalogue in a three-column grid, with the icons of medals this user
 * owns at full opacity and the rest at 0.3; tapping a medal opens UserMedalWallDialog. initData
 * reads the user id, then initView builds the grid and adapter and only after that starts both
 * requests. Their two results are paired and delivered on the main thread to showMedals.
 * showMedals fills the shared owned set before giving the catalogue to the adapter, and both
 * convert and the click listener read that set. The subscription ends at ON_DESTROY, and errors go
 * to the Logger.
 */
package com.evdarex.sliao.ui.user;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.http.modules.business.moliao.user.medal.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.medal.beans.OwnedBean;
import com.evdarex.sliao.ui.user.widget.UserMedalWallDialog;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.HashSet;
import java.util.Set;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.media.ImageLoader;
import app.media.ItemClickListener;
import app.ui.click.UserMedalWallClickListener;
import async.ApiCall;
import base.BaseActivity;
import chat.listener.Logger;
import medal.MedalApi;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

/**
 * Every medal, the user's own lit and the others dimmed; a medal opens its popup.
 */
public class UserMedalWallActivity extends BaseActivity {

    /**
     * Written by createArgs and read back in initData, so both sides must use this same key.
     */
    public static final String EXTRA_USER_ID = "user_id";

    public long userId;
    /**
     * Medal ids from the owned-medals response, read by convert and the click listener; it is
     * empty until showMedals runs.
     */
    public final Set<Long> owned = new HashSet<>();
    public BaseQuickAdapter<ConfigBean.MedalBean, BaseViewHolder> adapter;

    public static Bundle createArgs(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_USER_ID, userId);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_medal_wall;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without the extra the id is 0, and that 0 is what fetchOwnedMedals is asked for.
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(new UserMedalWallClickListener(this));
        RecyclerView listView = findViewById(R.id.rv_medal);
        listView.setLayoutManager(new GridLayoutManager(this, 3));
        listView.setAdapter(adapter = new BaseQuickAdapter<ConfigBean.MedalBean, BaseViewHolder>(R.layout.app_item_user_medal) {
            @Override
            public void convert(BaseViewHolder holder, ConfigBean.MedalBean item) {
                ImageView icon = holder.getView(R.id.iv_icon);
                ImageLoader.getInstance().loadImage(UserMedalWallActivity.this, item.getIcon(), icon, null);
                // Example: with owned = {5}, medal 5 is drawn at alpha 1 and medal 7 at 0.3.
                icon.setAlpha(owned.contains(item.getMedalId()) ? 1f : 0.3f);
                holder.setText(R.id.tv_name, item.getName());
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onThrottleItemClick(BaseQuickAdapter list, View view, int position) {
                // The tapped item's ownership is taken from the set at tap time and passed to the
                // dialog as a fixed flag.
                ConfigBean.MedalBean medal = adapter.getItem(position);
                new UserMedalWallDialog(UserMedalWallActivity.this, medal, owned.contains(medal.getMedalId())).show();
            }
        });
        // Started after the adapter is assigned, because showMedals calls adapter.setList; the
        // combiner Pair::new puts the catalogue in first and the owned list in second.
        ApiCall.zip(MedalApi.fetchMedalConfig(), MedalApi.fetchOwnedMedals(userId), Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showMedals, ServiceLocator.get(Logger.class)::logException);
    }

    public void showMedals(Pair<ConfigBean, OwnedBean> medals) {
        // Clearing first makes the set reflect only this response's medals.
        owned.clear();
        for (ConfigBean.MedalBean medal : medals.second.getMedals()) {
            owned.add(medal.getMedalId());
        }
        // Runs after the set is filled so that every bound item sees its final ownership.
        adapter.setList(medals.first.getMedals());
    }

    /**
     * The back button.
     */
    public static void handleClick(UserMedalWallActivity activity, View view) {
        activity.finish();
    }
}
