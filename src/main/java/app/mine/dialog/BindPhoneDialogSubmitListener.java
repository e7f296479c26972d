/*
 * Hands each click to ClickThrottleHelper along with this listener; its onThrottleClick callback
 * then passes the view and the held dialog to the static BindPhoneDialog.handleSubmit.
 */
package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.BindPhoneDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class BindPhoneDialogSubmitListener implements ThrottleClickListener {
    /**
     * Set once in the constructor, so every forwarded click goes to this same dialog instance.
     */
    public final BindPhoneDialog dialog;

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    public BindPhoneDialogSubmitListener(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View view) {
        BindPhoneDialog.handleSubmit(this.dialog, view);
    }
}
