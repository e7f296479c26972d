/*
 * Sends clicks on a BlackOptPopup option to its static onOptionClick. onClick hands the event to
 * ClickThrottleHelper.throttleClick, and onThrottleClick passes the popup and the clicked view on.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.BlackOptPopup;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class BlackOptPopupClickListener implements ThrottleClickListener {
    public final BlackOptPopup popup;

    public BlackOptPopupClickListener(BlackOptPopup popup) {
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
        // The clicked view is passed as is; the popup decides which option it stands for.
        BlackOptPopup.onOptionClick(this.popup, view);
    }
}
