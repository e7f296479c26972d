/*
 * Hands each click to ClickThrottleHelper along with this listener; its onThrottleClick callback
 * then passes the view and the held dialog to the static RechargeDialog.handleTap.
 */
package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.RechargeDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class RechargeDialogTapListener implements ThrottleClickListener {
    /**
     * Set once in the constructor, so every forwarded click goes to this same dialog instance.
     */
    public final RechargeDialog dialog;

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    public RechargeDialogTapListener(RechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View view) {
        RechargeDialog.handleTap(this.dialog, view);
    }
}
