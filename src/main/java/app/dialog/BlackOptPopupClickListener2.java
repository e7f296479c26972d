/*
 * Routes option clicks to BlackOptPopup. onClick and getThrottleInterval both delegate to
 * ClickThrottleHelper, and onThrottleClick forwards the view and the stored popup to the static
 * BlackOptPopup.onOptionClick.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.BlackOptPopup;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class BlackOptPopupClickListener2 implements ThrottleClickListener {
    /**
     * Set once by the constructor and passed as the first argument on every forwarded click.
     */
    public final BlackOptPopup popup;

    public BlackOptPopupClickListener2(BlackOptPopup popup) {
        this.popup = popup;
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
        BlackOptPopup.onOptionClick(this.popup, view);
    }
}
