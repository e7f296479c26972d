/*
 * Switches between two guard lists shown in one container: type 1, the user's own, selected first,
 * and type 0, the public list. Each tab tap recolors both labels and replaces the container with a
 * new MyGuardListFragment for that type.
 */
package com.evdarex.sliao.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.xiangsi.live.R;

import app.mine.MyGuardListFragment;
import base.BaseActivity;

/**
 * The guard lists: the user's own guards (1) and the public list (0).
 */
public class GuardianActivity extends BaseActivity {

    public TextView mineTab;
    public TextView allTab;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_guardian;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(R.string.app_mine_entry_guard));
        mineTab = findViewById(R.id.tv_tab_mine);
        allTab = findViewById(R.id.tv_tab_all);
        mineTab.setOnClickListener(v -> select(1));
        allTab.setOnClickListener(v -> select(0));
        select(1);
    }

    private void select(int type) {
        mineTab.setTextColor(type == 1 ? Color.parseColor("#9476F7") : Color.parseColor("#838A9E"));
        allTab.setTextColor(type == 0 ? Color.parseColor("#9476F7") : Color.parseColor("#838A9E"));
        // commitNow applies the replace at once, so even a tap on the tab already selected puts a
        // fresh fragment in place of the old one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, MyGuardListFragment.newInstance(type)).commitNow();
    }
}
