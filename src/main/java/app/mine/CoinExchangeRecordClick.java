/*
 * Click listener for the exchange-record control of CoinExchangeActivity. onClick routes the click
 * through ClickThrottleHelper.throttleClick with this listener, and onThrottleClick carries the
 * action.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.CoinExchangeActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class CoinExchangeRecordClick implements ThrottleClickListener {

    public final CoinExchangeActivity activity;

    public CoinExchangeRecordClick(CoinExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        CoinExchangeActivity.onExchangeRecordClick(activity, v);
    }

}
