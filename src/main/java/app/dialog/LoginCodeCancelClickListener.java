package app.dialog;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Cancel taps pass through ClickThrottleHelper, then reach LoginCodeDialog.onCancelClick for the
 * bound dialog, which calls j2 on it.
 */
public final class LoginCodeCancelClickListener implements ThrottleClickListener {
    public final LoginCodeDialog dialog;

    public LoginCodeCancelClickListener(LoginCodeDialog dialog) {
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
        LoginCodeDialog.onCancelClick(this.dialog, view);
    }
}
