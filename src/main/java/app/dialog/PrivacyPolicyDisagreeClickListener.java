/*
 * Routes disagree clicks to PrivacyPolicyDialog. onClick and getThrottleInterval both delegate to
 * ClickThrottleHelper, and onThrottleClick passes the stored dialog and the view to the static
 * PrivacyPolicyDialog.onDisagreeClick.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.PrivacyPolicyDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class PrivacyPolicyDisagreeClickListener implements ThrottleClickListener {
    /**
     * Set once by the constructor and passed on with each forwarded click.
     */
    public final PrivacyPolicyDialog dialog;

    public PrivacyPolicyDisagreeClickListener(PrivacyPolicyDialog dialog) {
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
        PrivacyPolicyDialog.onDisagreeClick(this.dialog, view);
    }
}
