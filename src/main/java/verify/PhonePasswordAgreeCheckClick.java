/*
 * Listener for the phone-and-password screen: onClick routes through
 * ClickThrottleHelper.throttleClick, and onThrottleClick calls
 * LoginPhoneAndPasswordActivity.onAgreeCheckClick with the stored activity and view.
 */
package verify;

import android.view.View;

import com.evdarex.sliao.ui.verify.LoginPhoneAndPasswordActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class PhonePasswordAgreeCheckClick implements ThrottleClickListener {
    /**
     * The listener keeps this activity for its whole life and passes it with each forwarded click.
     */
    public final LoginPhoneAndPasswordActivity activity;

    public PhonePasswordAgreeCheckClick(LoginPhoneAndPasswordActivity activity) {
        this.activity = activity;
    }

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
        LoginPhoneAndPasswordActivity.onAgreeCheckClick(activity, v);
    }

}
