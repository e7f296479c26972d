/*
 * Hooks the confirm button of CommonTipDialog to its static onConfirmClick. onClick gives the
 * event to ClickThrottleHelper.throttleClick, and onThrottleClick forwards the dialog and the
 * clicked view.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.CommonTipDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class CommonTipDialogConfirmClickListener implements ThrottleClickListener {
    public final CommonTipDialog dialog;

    public CommonTipDialogConfirmClickListener(CommonTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // No dialog code runs here; the dialog is reached only through onThrottleClick.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        CommonTipDialog.onConfirmClick(this.dialog, view);
    }
}
