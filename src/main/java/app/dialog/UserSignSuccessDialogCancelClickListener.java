/*
 * Hooks the cancel button of UserSignSuccessDialog to its static onCancelClick. onClick gives the
 * event to ClickThrottleHelper.throttleClick, and onThrottleClick forwards the dialog and the
 * clicked view.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.UserSignSuccessDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class UserSignSuccessDialogCancelClickListener implements ThrottleClickListener {
    public final UserSignSuccessDialog dialog;

    public UserSignSuccessDialogCancelClickListener(UserSignSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // This method calls no dialog code itself; onCancelClick is reached only through
        // onThrottleClick.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        UserSignSuccessDialog.onCancelClick(this.dialog, view);
    }
}
