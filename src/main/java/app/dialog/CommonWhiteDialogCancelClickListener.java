/*
 * Hooks the cancel button of CommonWhiteDialog to its static onCancelClick. onClick gives the
 * event to ClickThrottleHelper.throttleClick, and onThrottleClick forwards the dialog and the
 * clicked view.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class CommonWhiteDialogCancelClickListener implements ThrottleClickListener {
    public final CommonWhiteDialog dialog;

    public CommonWhiteDialogCancelClickListener(CommonWhiteDialog dialog) {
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
        CommonWhiteDialog.onCancelClick(this.dialog, view);
    }
}
