/*
 * Provides a reusable paged list of users. Subclasses supply loadPage and may override infoOf and
 * bindAction, which the adapter calls for every row. The base class decides which page to ask for,
 * replaces or appends rows, and tells the refresh layout when a short page means nothing more is
 * left. The first load starts from onPostCreate, after initView has built the adapter and layout
 * that load relies on.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.media.ImageLoader;
import app.navigation.ActivityRouter;
import async.ApiCall;
import base.BaseActivity;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;

/**
 * A paged list of users under a title; subclasses say where the pages come from and what a row's
 * button does.
 */
public abstract class UserListActivity extends BaseActivity {
    /**
     * onLoaded treats a page shorter than this as the last one.
     */
    protected static final int PAGE_SIZE = 20;

    public CustomActionBar actionBar;
    public SmartRefreshLayout refreshLayout;
    public TextView actionView;
    public BaseQuickAdapter<TUser, BaseViewHolder> adapter;
    /**
     * Number of the last page loaded. It changes only when a page arrives, so a failed load-more
     * asks for the same next page again.
     */
    public int page = 1;

    /**
     * One page of users: by page number, or after the last user shown (null for the first page).
     */
    protected abstract ApiCall<List<TUser>> loadPage(int page, TUser last);

    /**
     * The line under the name.
     */
    protected String infoOf(TUser user) {
        return user.getSign();
    }

    /**
     * Shows the row's button; none by default.
     */
    protected void bindAction(TextView actionView, TUser user) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_mine_user_list;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        actionBar = findViewById(R.id.actionbar);
        refreshLayout = findViewById(R.id.srl_refresh);
        actionView = findViewById(R.id.tv_action);
        adapter = new BaseQuickAdapter<TUser, BaseViewHolder>(R.layout.app_item_mine_user) {
            @Override
            protected void convert(BaseViewHolder holder, TUser user) {
                ImageLoader.getInstance().loadAvatar(UserListActivity.this, user.getPortrait(), holder.getView(R.id.iv_avatar), null);
                holder.setText(R.id.tv_name, user.getShowName());
                holder.setText(R.id.tv_info, infoOf(user));
                bindAction(holder.getView(R.id.tv_action), user);
            }
        };
        // A row opens that user's page.
        adapter.setOnItemClickListener((a, v, position) -> ActivityRouter.getInstance().openUserHomeChecked(this, adapter.getItem(position).getUserId()));
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Pull to refresh asks for page 1 again; load more asks for one past the last loaded page.
        refreshLayout.setOnRefreshListener(layout -> load(1));
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        load(1);
    }

    public final void load(int page) {
        List<TUser> shown = adapter.getData();
        // The cursor is the last row shown, or null for page 1 or an empty list; with 40 rows
        // shown, loading page 3 passes the 40th user along with the page number.
        loadPage(page, page == 1 || shown.isEmpty() ? null : shown.get(shown.size() - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(users -> onLoaded(page, users), ServiceLocator.get(Logger.class)::logException);
    }

    private void onLoaded(int page, List<TUser> users) {
        this.page = page;
        if (page == 1) {
            // Page 1 replaces the rows; later pages append.
            adapter.setList(users);
        } else {
            adapter.addData(users);
        }
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
        // With PAGE_SIZE 20, a page of 20 leaves load-more on, while a page of 13 marks the end; a
        // last page that is exactly full costs one more request that comes back empty.
        refreshLayout.setNoMoreData(users.size() < PAGE_SIZE);
    }

    /**
     * Drops a user from the list, as after an unblock.
     */
    public final void remove(TUser user) {
        // Changes only the adapter; any server call behind the removal is up to the caller.
        adapter.remove(user);
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(R.layout.app_recyclerview_empty);
        }
    }
}
