/*
 * Each click passes through ClickThrottleHelper.throttleClick, and onThrottleClick forwards the
 * view with the stored activity to LoginPhoneAndPasswordActivity.onRegisterClick.
 */
package verify;

import android.view.View;

import com.evdarex.sliao.ui.verify.LoginPhoneAndPasswordActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class PhonePasswordRegisterClick implements ThrottleClickListener {
    public final LoginPhoneAndPasswordActivity activity;

    public PhonePasswordRegisterClick(LoginPhoneAndPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * The helper supplies the interval, given this listener; no value is kept locally.
     */
    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        LoginPhoneAndPasswordActivity.onRegisterClick(activity, v);
    }

}
