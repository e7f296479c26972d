/*
 * Hooks up an InputDialog's confirm button. Each raw click goes, with this listener, to
 * ClickThrottleHelper.throttleClick, and onThrottleClick calls InputDialog.confirmClick to reach
 * the dialog's private handler.
 */
package app.dialog;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class InputConfirmClickListener implements ThrottleClickListener {
    public final InputDialog target;

    public InputConfirmClickListener(InputDialog target) {
        this.target = target;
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
        InputDialog.confirmClick(this.target, v);
    }
}
