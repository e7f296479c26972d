/*
 * Routes a UsbSeecureTipsDialog's exit click through ClickThrottleHelper; the static
 * UsbSeecureTipsDialog.onExitClick receives the held dialog and the clicked view.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.UsbSeecureTipsDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Clicks are handed to ClickThrottleHelper with this listener;
 * UsbSeecureTipsDialog.onExitClick runs only from onThrottleClick, never directly from
 * onClick.
 */
public final class UsbSecureExitClickListener implements ThrottleClickListener {
    /**
     * Set in the constructor; every forwarded click goes to this dialog.
     */
    public final UsbSeecureTipsDialog target;

    public UsbSecureExitClickListener(UsbSeecureTipsDialog target) {
        this.target = target;
    }

    @Override
    public int getThrottleInterval() {
        // The interval is left to ClickThrottleHelper for this listener.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        UsbSeecureTipsDialog.onExitClick(this.target, v);
    }
}
