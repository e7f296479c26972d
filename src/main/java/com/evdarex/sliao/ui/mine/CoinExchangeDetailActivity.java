/*
 * Reuses CoinDetailActivity's record list, setting only the record type it loads and the page
 * title.
 */
package com.evdarex.sliao.ui.mine;

import android.os.Bundle;

import com.xiangsi.live.R;

import app.api.mine.MineApi;

/**
 * The diamond-to-coin exchanges made.
 */
public class CoinExchangeDetailActivity extends CoinDetailActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        type = MineApi.RECORDS_EXCHANGE;
        title = getString(R.string.app_mine_exchange_records);
    }
}
