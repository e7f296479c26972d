/*
 * Routes cancel clicks to CommonGiftSendDialog. onClick and getThrottleInterval both delegate to
 * ClickThrottleHelper, and onThrottleClick passes the stored dialog and the view to the static
 * CommonGiftSendDialog.onCancelClick.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.CommonGiftSendDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class CommonGiftSendCancelClickListener implements ThrottleClickListener {
    /**
     * Set once by the constructor and passed on with each forwarded click.
     */
    public final CommonGiftSendDialog dialog;

    public CommonGiftSendCancelClickListener(CommonGiftSendDialog dialog) {
        this.dialog = dialog;
    }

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
        CommonGiftSendDialog.onCancelClick(this.dialog, view);
    }
}
