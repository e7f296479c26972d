package app.dialog;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Confirm taps pass through ClickThrottleHelper, then reach LoginCodeDialog.onConfirmClick, which
 * validates and submits the typed code.
 */
public final class LoginCodeConfirmClickListener implements ThrottleClickListener {
    public final LoginCodeDialog dialog;

    public LoginCodeConfirmClickListener(LoginCodeDialog dialog) {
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
        LoginCodeDialog.onConfirmClick(this.dialog, view);
    }
}
