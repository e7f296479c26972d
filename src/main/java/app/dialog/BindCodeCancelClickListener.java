/*
 * Wires the bind-code dialog's cancel button to BindCodeDialog.onCancelTapped, which dismisses the
 * dialog. Clicks pass through ClickThrottleHelper.throttleClick first.
 */
package app.dialog;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class BindCodeCancelClickListener implements ThrottleClickListener {
    public final BindCodeDialog dialog;

    public BindCodeCancelClickListener(BindCodeDialog dialog) {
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
        // Static entry point, because onCancelClicked is private to the dialog.
        BindCodeDialog.onCancelTapped(this.dialog, view);
    }
}
