/*
 * Hooks the cancel button of CommonTieDialog to its static onCancelClick. onClick gives the event
 * to ClickThrottleHelper.throttleClick, and onThrottleClick forwards the dialog and the clicked
 * view.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.CommonTieDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class CommonTieDialogCancelClickListener implements ThrottleClickListener {
    public final CommonTieDialog dialog;

    public CommonTieDialogCancelClickListener(CommonTieDialog dialog) {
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
        // This is the only method here that calls into the dialog.
        CommonTieDialog.onCancelClick(this.dialog, view);
    }
}
