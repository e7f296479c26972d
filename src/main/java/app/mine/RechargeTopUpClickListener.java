/*
 * Click listener for the top-up action of one RechargeActivity. onClick passes each tap, with this
 * listener, to ClickThrottleHelper.throttleClick. onThrottleClick forwards the view and target to
 * the static RechargeActivity.onTopUpClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.RechargeActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * ThrottleClickListener of RechargeActivity
 */
public final class RechargeTopUpClickListener implements ThrottleClickListener {
    public final RechargeActivity target;

    public RechargeTopUpClickListener(RechargeActivity target) {
        this.target = target;
    }

    /**
     * The interval is looked up through ClickThrottleHelper for this listener rather than fixed in
     * this class.
     */
    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        RechargeActivity.onTopUpClick(target, view);
    }
}
