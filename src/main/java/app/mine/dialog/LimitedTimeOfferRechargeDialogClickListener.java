/*
 * Routes clicks through ClickThrottleHelper with this listener; when the helper invokes
 * onThrottleClick, the view and the stored dialog go to the static
 * LimitedTimeOfferRechargeDialog.handleClick.
 */
package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.LimitedTimeOfferRechargeDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class LimitedTimeOfferRechargeDialogClickListener implements ThrottleClickListener {
    /**
     * Final, set only by the constructor, so each forwarded click targets the same dialog.
     */
    public final LimitedTimeOfferRechargeDialog dialog;

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    public LimitedTimeOfferRechargeDialogClickListener(LimitedTimeOfferRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View view) {
        LimitedTimeOfferRechargeDialog.handleClick(this.dialog, view);
    }
}
