/*
 * Routes captcha-refresh clicks to a LoginCodeDialog. onClick and getThrottleInterval both
 * delegate to ClickThrottleHelper, and onThrottleClick calls LoginCodeDialog.onRefreshClick, which
 * fetches and shows a new captcha.
 */
package app.dialog;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class CaptchaRefreshClickListener implements ThrottleClickListener {
    /**
     * The dialog whose captcha is refreshed; set once by the constructor.
     */
    public final LoginCodeDialog dialog;

    public CaptchaRefreshClickListener(LoginCodeDialog dialog) {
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
        LoginCodeDialog.onRefreshClick(this.dialog, view);
    }
}
