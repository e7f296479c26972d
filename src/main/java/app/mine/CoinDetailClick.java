/*
 * Click listener whose target is a CoinDetailActivity.Listener. onClick passes this listener and
 * the view to ClickThrottleHelper.throttleClick, and onThrottleClick performs the action.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.CoinDetailActivity.Listener;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class CoinDetailClick implements ThrottleClickListener {

    public final Listener activity;

    public CoinDetailClick(Listener activity) {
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
        Listener.onClick(activity, v);
    }

}
