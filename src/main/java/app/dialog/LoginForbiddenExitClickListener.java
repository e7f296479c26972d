/*
 * Turns a click on a LoginForbiddenDialog's exit control into a throttled call: onClick gives the
 * view to ClickThrottleHelper, and LoginForbiddenDialog.onExitClick receives the held dialog and
 * that view.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.LoginForbiddenDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Clicks are handed to ClickThrottleHelper with this listener;
 * LoginForbiddenDialog.onExitClick runs only from onThrottleClick, never directly from
 * onClick.
 */
public final class LoginForbiddenExitClickListener implements ThrottleClickListener {
    /**
     * Fixed at construction; every forwarded click acts on this dialog.
     */
    public final LoginForbiddenDialog target;

    public LoginForbiddenExitClickListener(LoginForbiddenDialog target) {
        this.target = target;
    }

    @Override
    public int getThrottleInterval() {
        // No interval is set here; ClickThrottleHelper supplies it for this listener.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        LoginForbiddenDialog.onExitClick(this.target, v);
    }
}
