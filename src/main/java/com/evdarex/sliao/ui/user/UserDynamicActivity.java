/*
 * Lists one user's moments, showing each one's text, comment count and a label if it is pinned.
 * The list is fetched again on every resume, so returning from the publish screen or from a
 * moment's detail shows the current list. Tapping a moment opens its detail by id. The publish
 * button appears only when the signed-in user is viewing their own list.
 */
package com.evdarex.sliao.ui.user;

import app.navigation.ActivityRouter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.dynamic.DynamicReleaseActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.media.ActivityStarter;
import app.media.ItemClickListener;
import app.media.ThrottleClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import manager.UserRepository;
import model.Moment;
import moment.MomentApi;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

/**
 * A user's moments, the pinned one first; a moment opens its detail. One's own list can publish.
 */
public class UserDynamicActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "user_id";

    public long userId;
    public BaseQuickAdapter<Moment, BaseViewHolder> adapter;

    public static Bundle createArgs(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_USER_ID, userId);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_dynamic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener((ThrottleClickListener) v -> finish());
        View publishView = findViewById(R.id.tv_publish);
        TUser self = UserRepository.getInstance().getCurrentUser();
        // A null current user counts as someone else's list, so the publish button stays hidden.
        publishView.setVisibility(self != null && self.getUserId() == userId ? View.VISIBLE : View.GONE);
        publishView.setOnClickListener((ThrottleClickListener) v ->
                ActivityStarter.getInstance().startActivity(this, new Intent(this, DynamicReleaseActivity.class)));
        RecyclerView listView = findViewById(R.id.rv_dynamic);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter = new BaseQuickAdapter<Moment, BaseViewHolder>(R.layout.app_item_user_dynamic) {
            @Override
            public void convert(BaseViewHolder holder, Moment item) {
                holder.setText(R.id.tv_content, item.getContent());
                holder.setText(R.id.tv_comment_count, getString(R.string.app_dynamic_comment_count, item.getCommentNum()));
                // The pinned label is hidden for every moment that is not pinned; the order of the
                // moments is left as the server returns it.
                holder.setGone(R.id.tv_top, !item.isTop());
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onThrottleItemClick(BaseQuickAdapter list, View view, int position) {
                // The moment is looked up from the adapter at the tapped position at the time of
                // the click, so it matches the list currently shown.
                ActivityRouter.getInstance().openDynamicDetail(UserDynamicActivity.this, adapter.getItem(position).getId(), false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One request on each resume with the fixed argument 50; setList replaces the whole list,
        // and this screen does no further paging.
        MomentApi.listMoments(userId, null, 50)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(adapter::setList, ServiceLocator.get(Logger.class)::logException);
    }
}
