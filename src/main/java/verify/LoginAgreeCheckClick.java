/*
 * Login-screen listener: onClick goes through ClickThrottleHelper.throttleClick, and
 * onThrottleClick forwards the view to LoginActivity.onAgreeCheckClick together with the stored
 * activity.
 */
package verify;

import android.view.View;

import com.evdarex.sliao.ui.verify.LoginActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class LoginAgreeCheckClick implements ThrottleClickListener {
    /**
     * The listener keeps this activity for its whole life and passes it with every forwarded
     * click.
     */
    public final LoginActivity activity;

    public LoginAgreeCheckClick(LoginActivity activity) {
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
        LoginActivity.onAgreeCheckClick(activity, v);
    }

}
