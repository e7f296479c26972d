/*
 * Sends clicks through ClickThrottleHelper with this listener as the target. The helper-facing
 * onThrottleClick callback then calls the static
 * ConfirmCancelLimitedTimeOfferRechargeDialog.handleTap with the stored dialog and the clicked
 * view.
 */
package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.ConfirmCancelLimitedTimeOfferRechargeDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ConfirmCancelLimitedTimeOfferTapListener implements ThrottleClickListener {
    /**
     * Final and assigned only by the constructor; it is the first argument of each handleTap call.
     */
    public final ConfirmCancelLimitedTimeOfferRechargeDialog dialog;

    @Override
    public int getThrottleInterval() {
        // The interval is looked up through the helper, not held here.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    public ConfirmCancelLimitedTimeOfferTapListener(ConfirmCancelLimitedTimeOfferRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View view) {
        ConfirmCancelLimitedTimeOfferRechargeDialog.handleTap(this.dialog, view);
    }
}
