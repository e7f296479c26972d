package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.FirstRechargeDiscountCountdownView;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Holds no state, so one instance can serve any view. Taps pass through ClickThrottleHelper, and
 * onThrottleClick forwards only the view.
 */
public final class FirstRechargeCountdownClickListener implements ThrottleClickListener {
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
        FirstRechargeDiscountCountdownView.onCountdownClick(view);
    }
}
