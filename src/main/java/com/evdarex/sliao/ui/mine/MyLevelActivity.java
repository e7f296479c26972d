/*
 * Shows one of the current user's two levels: wealth when the level type argument is 0, charm for
 * any other value. initData reads the type from the intent, and initView relies on it already
 * being set to pick the title, badge, number and description.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.LevelIcons;
import com.xiangsi.live.R;

import base.BaseActivity;
import manager.UserRepository;

/**
 * The user's wealth level (0) or charm level (1), with its badge.
 */
public class MyLevelActivity extends BaseActivity {
    private static final String ARG_LEVEL_TYPE = "level_type";

    public int levelType;

    /**
     * Builds the extras a caller puts on the intent; 0 selects wealth.
     */
    public static Bundle createArgs(int levelType) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_LEVEL_TYPE, levelType);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_my_level;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra defaults to 0, so the page falls back to wealth.
        levelType = getIntent().getIntExtra(ARG_LEVEL_TYPE, 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TUser user = UserRepository.getInstance().getCurrentUser();
        // Any value other than 0, for example 1 or 2, falls through to charm.
        boolean wealth = levelType == 0;
        int level = wealth ? user.getLevel() : user.getCharmLvl();
        ((CustomActionBar) findViewById(R.id.actionbar)).setStyle(getString(wealth ? R.string.app_mine_level_wealth : R.string.app_mine_level_charm));
        ((ImageView) findViewById(R.id.iv_level)).setImageResource(wealth ? LevelIcons.getInstance().wealthIcon(level) : LevelIcons.getInstance().charmIcon(level));
        ((TextView) findViewById(R.id.tv_level)).setText(getString(R.string.app_mine_level_value, level));
        ((TextView) findViewById(R.id.tv_level_info)).setText(wealth ? R.string.app_mine_level_wealth_info : R.string.app_mine_level_charm_info);
    }
}
