/*
 * Connects the confirm button of AppUpgradeDialog to its static onConfirmClick. Each click first
 * goes to ClickThrottleHelper.throttleClick, and onThrottleClick passes the dialog and the clicked
 * view on.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.AppUpgradeDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class AppUpgradeDialogConfirmClickListener implements ThrottleClickListener {
    public final AppUpgradeDialog dialog;

    public AppUpgradeDialogConfirmClickListener(AppUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // No dialog code runs here; onConfirmClick is reached only through onThrottleClick.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        AppUpgradeDialog.onConfirmClick(this.dialog, view);
    }
}
