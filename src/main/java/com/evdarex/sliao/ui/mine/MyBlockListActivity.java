/*
 * Fills the shared user list with the blocked users page by page and gives each row a visible
 * unblock action. The row's user is stored in the action view's tag. The listener class forwards
 * taps to the static handler, which reads the user back, calls unblock, and removes that user from
 * the list only after the server confirms.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.List;

import app.api.mine.MineApi;
import app.mine.MyBlockListUnblockClick;
import async.ApiCall;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import user.api.UserApi;

/**
 * The users the current user has blocked; each row can be unblocked.
 */
public class MyBlockListActivity extends UserListActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar.setStyle(getString(R.string.app_mine_block_list));
    }

    @Override
    protected ApiCall<List<TUser>> loadPage(int page, TUser last) {
        // Page number and size go straight to the request, and the response bean is mapped to its
        // user list.
        return UserApi.getBlockList(page, PAGE_SIZE).map(bean -> bean.getUsers());
    }

    @Override
    protected void bindAction(TextView actionView, TUser user) {
        actionView.setVisibility(View.VISIBLE);
        actionView.setText(R.string.app_mine_unblock);
        // The tag is how the click handler knows which user the row belongs to; rebinding a
        // recycled row overwrites it.
        actionView.setTag(user);
        actionView.setOnClickListener(new MyBlockListUnblockClick(this));
    }

    /**
     * Unblocks the row's user (the view's tag) and drops it from the list.
     */
    public static void onUnblockClick(MyBlockListActivity activity, View view) {
        // The cast relies on bindAction having set the tag to a TUser.
        TUser user = (TUser) view.getTag();
        // On failure the error is only logged and the row stays in the list.
        MineApi.unblock(user.getUserId())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(done -> activity.remove(user), ServiceLocator.get(Logger.class)::logException);
    }
}
