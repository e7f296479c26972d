package com.evdarex.sliao.ui.mine;

import android.os.Bundle;

import com.xiangsi.live.R;

import app.api.mine.MineApi;

/**
 * The random matches made, with whom and for how long.
 */
public class MatchRecordActivity extends CoinDetailActivity {
    private static final String ARG_GENDER = "gender";

    /**
     * The extras for the user of this gender.
     */
    public static Bundle createArgs(int gender) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_GENDER, gender);
        return bundle;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = MineApi.RECORDS_MATCH;
        title = getString(R.string.app_mine_entry_match_record);
    }
}
