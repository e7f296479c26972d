/*
 * Click listener for the exchange control of CoinExchangeActivity. onClick gives this listener and
 * the view to ClickThrottleHelper.throttleClick, and the action is in onThrottleClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.CoinExchangeActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class CoinExchangeClick implements ThrottleClickListener {

    public final CoinExchangeActivity activity;

    public CoinExchangeClick(CoinExchangeActivity activity) {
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
        CoinExchangeActivity.onExchangeClick(activity, v);
    }

}
