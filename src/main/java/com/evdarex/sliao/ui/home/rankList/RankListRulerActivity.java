/*
 * Shows the rule text for the rank whose type comes in the intent; the back icon closes the
 * screen.
 */
package com.evdarex.sliao.ui.home.rankList;

import android.os.Bundle;
import android.widget.TextView;

import com.xiangsi.live.R;

import base.BaseActivity;

/**
 * How the charm (type 0) or wealth (type 1) rank is counted.
 */
public class RankListRulerActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "type";

    public static Bundle createArgs(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_rank_list_ruler;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_return).setOnClickListener(v -> finish());
        TextView ruleView = findViewById(R.id.tv_rule);
        // Any type other than 0, an unknown one included, shows the wealth rule; a missing extra
        // counts as 0.
        ruleView.setText(getIntent().getIntExtra(EXTRA_TYPE, 0) == 0 ? R.string.app_home_rank_rule_charm : R.string.app_home_rank_rule_wealth);
    }
}
