/*
 * Passes clicks on to ClickThrottleHelper with itself as the listener; the onThrottleClick
 * callback then forwards the view, with the stored dialog, to the static
 * RechargeChannelDialog.handleClick.
 */
package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.RechargeChannelDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class RechargeChannelDialogClickListener implements ThrottleClickListener {
    /**
     * Assigned once in the constructor; every handleClick call made here receives this dialog.
     */
    public final RechargeChannelDialog dialog;

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    public RechargeChannelDialogClickListener(RechargeChannelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View view) {
        RechargeChannelDialog.handleClick(this.dialog, view);
    }
}
