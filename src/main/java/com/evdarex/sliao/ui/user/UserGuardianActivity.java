/*
 * Lists the guardians of one user, PAGE_SIZE at a time, starting from page 1. loadPage fetches a
 * page, and showPage either replaces the list (page 1) or appends to it, then records that page as
 * the current one. The "more" button asks for page + 1 and is hidden once a page comes back short.
 * Each row opens the guardian's home page, and its value label opens the guard dialog for this
 * user and that guardian.
 */
package com.evdarex.sliao.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.ui.user.widget.UserGuardDialog;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.media.ActivityStarter;
import app.media.ImageLoader;
import app.ui.click.UserGuardianClickListener;
import base.BaseActivity;
import chat.listener.Logger;
import en.UserGuardianDetailClick;
import en.UserGuardianItemClick;
import en.UserGuardianMoreClick;
import intimacy.IntimacyApi;
import ok.GuardianData;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

/**
 * A user's guardians, highest intimacy first, a page at a time. A guardian opens its home page;
 * its detail shows the guard popup for it.
 */
public class UserGuardianActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "user_id";
    private static final int PAGE_SIZE = 20;

    public long userId;
    /**
     * The last page that actually arrived; it changes only in showPage, so a failed load leaves it
     * as it was, and the next "more" asks for the same page again.
     */
    public int page;
    public View moreView;
    public View emptyView;
    public BaseQuickAdapter<GuardianData.GuardianItem, BaseViewHolder> adapter;

    public static Bundle createArgs(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_USER_ID, userId);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_guardian;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The back button goes through UserGuardianClickListener to handleClick, which closes the
        // screen.
        findViewById(R.id.iv_back).setOnClickListener(new UserGuardianClickListener(this));
        moreView = findViewById(R.id.tv_more);
        moreView.setOnClickListener(new UserGuardianMoreClick(this));
        emptyView = findViewById(R.id.tv_empty);
        RecyclerView listView = findViewById(R.id.rv_guardian);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter = new BaseQuickAdapter<GuardianData.GuardianItem, BaseViewHolder>(R.layout.app_item_user_guardian) {
            @Override
            public void convert(BaseViewHolder holder, GuardianData.GuardianItem item) {
                holder.setText(R.id.tv_rank, String.valueOf(item.getRank()));
                holder.setText(R.id.tv_name, item.getUser().getShowName());
                holder.setText(R.id.tv_value, getString(R.string.app_user_guard_value, item.getValue()));
                ImageLoader.getInstance().loadAvatar(UserGuardianActivity.this, item.getUser().getPortrait(), (ImageView) holder.getView(R.id.iv_avatar), null);
                // Listeners are set again on every bind because rows are reused for other items;
                // each one captures the item of this bind.
                holder.itemView.setOnClickListener(new UserGuardianItemClick(UserGuardianActivity.this, item));
                holder.getView(R.id.tv_value).setOnClickListener(new UserGuardianDetailClick(UserGuardianActivity.this, item));
            }
        });
        // Pages count from 1, and page 1 is the one that replaces the list instead of appending.
        loadPage(1);
    }

    public void loadPage(int page) {
        IntimacyApi.fetchGuardSelf(userId, page, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(data -> showPage(page, data.getList()), ServiceLocator.get(Logger.class)::logException);
    }

    public void showPage(int page, List<GuardianData.GuardianItem> items) {
        this.page = page;
        // For example, page 1 with 20 items replaces the list; page 2 with 7 items appends, giving
        // 27 rows and hiding "more".
        if (page == 1) {
            adapter.setList(items);
        } else {
            adapter.addData(items);
        }
        // A short page is the last one.
        moreView.setVisibility(items.size() < PAGE_SIZE ? View.GONE : View.VISIBLE);
        // The empty view checks everything shown so far, not just this page, so an empty later
        // page does not show it.
        emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The back button.
     */
    public static void handleClick(UserGuardianActivity activity, View view) {
        activity.finish();
    }

    public static void onGuardianClick(UserGuardianActivity activity, GuardianData.GuardianItem item, View view) {
        Intent intent = new Intent(activity, UserHomeActivity.class).putExtras(UserHomeActivity.createArgs(item.getUser().getUserId()));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    public static void onGuardianDetailClick(UserGuardianActivity activity, GuardianData.GuardianItem item, View view) {
        // The dialog gets the id of the user whose guardians are listed and the guardian on the
        // row.
        new UserGuardDialog(activity, activity.userId, item.getUser()).show();
    }

    public static void onMoreClick(UserGuardianActivity activity, View view) {
        // After page 2 has been shown, this loads page 3.
        activity.loadPage(activity.page + 1);
    }
}
