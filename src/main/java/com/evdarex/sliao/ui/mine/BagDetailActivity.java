package com.evdarex.sliao.ui.mine;

import android.os.Bundle;

import com.xiangsi.live.R;

import app.api.mine.MineApi;

/**
 * The gifts that came into the backpack, and from whom.
 */
public class BagDetailActivity extends CoinDetailActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        type = MineApi.RECORDS_BAG;
        title = getString(R.string.app_mine_bag_detail);
    }
}
