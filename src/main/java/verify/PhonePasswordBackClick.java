/*
 * Phone-and-password back listener: clicks pass through ClickThrottleHelper.throttleClick, and
 * onThrottleClick forwards the view and stored activity to
 * LoginPhoneAndPasswordActivity.onBackClick.
 */
package verify;

import android.view.View;

import com.evdarex.sliao.ui.verify.LoginPhoneAndPasswordActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class PhonePasswordBackClick implements ThrottleClickListener {
    public final LoginPhoneAndPasswordActivity activity;

    public PhonePasswordBackClick(LoginPhoneAndPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * The interval is looked up from the helper for this listener rather than stored here.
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
        LoginPhoneAndPasswordActivity.onBackClick(activity, v);
    }

}
