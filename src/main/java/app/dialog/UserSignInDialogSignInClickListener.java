/*
 * Hooks the sign-in button of UserSignInDialog to its static onSignInClick. onClick gives the
 * event to ClickThrottleHelper.throttleClick, and onThrottleClick forwards the dialog and the
 * clicked view.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.UserSignInDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class UserSignInDialogSignInClickListener implements ThrottleClickListener {
    public final UserSignInDialog dialog;

    public UserSignInDialogSignInClickListener(UserSignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // No dialog code runs here; onSignInClick is reached only through onThrottleClick.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        UserSignInDialog.onSignInClick(this.dialog, view);
    }
}
