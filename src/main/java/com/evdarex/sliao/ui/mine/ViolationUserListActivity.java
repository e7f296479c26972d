/*
 * Lists banned users on top of the user list screen, supplying only what differs: the page loader,
 * the info text for each row, and an action-bar button for the rules, which onViolationUserClick
 * opens in a web view.
 */
package com.evdarex.sliao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.common.web.WebActivity;
import com.xiangsi.live.R;

import java.util.List;

import app.mine.ViolationUserClickListener;
import async.ApiCall;
import repository.AppConfigManager;
import user.api.UserApi;

/**
 * The users the platform has banned, and the rules they broke.
 */
public class ViolationUserListActivity extends UserListActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar.setStyleWithRightButton(getString(R.string.app_mine_violation_list), getString(R.string.app_mine_violation_rules),
                new ViolationUserClickListener(this));
    }

    /**
     * Pages by number and PAGE_SIZE only; the last user of the previous page is ignored, and each
     * response is mapped down to its user list.
     */
    @Override
    protected ApiCall<List<TUser>> loadPage(int page, TUser last) {
        return UserApi.getBanList(page, PAGE_SIZE).map(bean -> bean.getUsers());
    }

    /**
     * Every row gets the same banned label, whatever the user.
     */
    @Override
    protected String infoOf(TUser user) {
        return getString(R.string.app_mine_violation_banned);
    }

    /**
     * Opens the platform's rules.
     */
    public static void onViolationUserClick(ViolationUserListActivity activity, View view) {
        // The rules address is built on the configured API server, so it follows whichever server
        // the config names.
        String url = AppConfigManager.getInstance().getConfig().getData().getApiServer() + "/h5/rules";
        activity.startActivity(new Intent(activity, WebActivity.class)
                .putExtras(WebActivity.createArgs(url, activity.getString(R.string.app_mine_violation_rules))));
    }
}
