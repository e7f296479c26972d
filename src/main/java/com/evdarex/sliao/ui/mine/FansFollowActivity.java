/*
 * Lists either the users the current user follows or its fans, chosen by the tab field, on top of
 * UserListActivity's paged list. The starting tab comes from the intent extra made by createArgs
 * and defaults to follows. Tapping a tab sets the field, recolors both labels and reloads from
 * page 1. loadPage picks the FollowApi call by tab and passes the last user shown as the page
 * cursor.
 */
package com.evdarex.sliao.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.xiangsi.live.R;

import java.util.List;

import app.follow.FollowApi;
import async.ApiCall;
import manager.UserRepository;

/**
 * The users the current user follows (tab 1) and its fans (tab 2).
 */
public class FansFollowActivity extends UserListActivity {
    private static final String ARG_TAB = "tab";
    public static final int TAB_FOLLOW = 1;
    public static final int TAB_FANS = 2;

    public int tab;
    public TextView followTab;
    public TextView fansTab;

    public static Bundle createArgs(int tab) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TAB, tab);
        return bundle;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Any value other than TAB_FANS behaves as the follow tab, both in showTab and in
        // loadPage.
        tab = getIntent().getIntExtra(ARG_TAB, TAB_FOLLOW);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar.setStyle(getString(R.string.app_mine_fans_follow));
        // Makes the tab bar visible and uses tv_tab_0 as the follow tab and tv_tab_1 as the fans
        // tab.
        findViewById(R.id.ll_tabs).setVisibility(View.VISIBLE);
        followTab = findViewById(R.id.tv_tab_0);
        fansTab = findViewById(R.id.tv_tab_1);
        followTab.setText(R.string.app_mine_tab_follow);
        fansTab.setText(R.string.app_mine_tab_fans);
        followTab.setOnClickListener(v -> selectTab(TAB_FOLLOW));
        fansTab.setOnClickListener(v -> selectTab(TAB_FANS));
        showTab();
    }

    /**
     * Back from a user's page, where the user may have followed or unfollowed: the list follows.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from the first page with the current tab.
        load(1);
    }

    private void selectTab(int tab) {
        this.tab = tab;
        showTab();
        load(1);
    }

    private void showTab() {
        // Purple marks the selected tab and grey the other; the follow check uses != TAB_FANS, so
        // an unknown tab value still highlights follow.
        followTab.setTextColor(tab != TAB_FANS ? Color.parseColor("#9476F7") : Color.parseColor("#838A9E"));
        fansTab.setTextColor(tab == TAB_FANS ? Color.parseColor("#9476F7") : Color.parseColor("#838A9E"));
    }

    @Override
    protected ApiCall<List<TUser>> loadPage(int page, TUser last) {
        long self = UserRepository.getInstance().getCurrentUser().getUserId();
        // The first page passes no cursor; later pages pass the id of the last user already shown,
        // for example 42 when the list ends with user 42.
        Long lastId = last == null ? null : last.getUserId();
        if (tab == TAB_FANS) {
            // Only the users list of each response is kept.
            return FollowApi.fetchFans(self, lastId, PAGE_SIZE).map(bean -> bean.getUsers());
        }
        return FollowApi.fetchFocuses(self, lastId, PAGE_SIZE).map(bean -> bean.getUsers());
    }
}
