/*
 * Wires the bind-code dialog's confirm button to BindCodeDialog.onConfirmTapped. That method
 * checks the entered code and sends it with AccountApi.bindCode. Clicks pass through
 * ClickThrottleHelper.throttleClick first.
 */
package app.dialog;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class BindCodeConfirmClickListener implements ThrottleClickListener {
    public final BindCodeDialog dialog;

    public BindCodeConfirmClickListener(BindCodeDialog dialog) {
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
        // Static entry point, because submitBindCode is private to the dialog.
        BindCodeDialog.onConfirmTapped(this.dialog, view);
    }
}
