/*
 * Routes cancel clicks to ReportSharePopup. onClick and getThrottleInterval both delegate to
 * ClickThrottleHelper, and onThrottleClick passes the stored popup and the view to the static
 * ReportSharePopup.onCancelClick.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.ReportSharePopup;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ReportShareCancelClickListener implements ThrottleClickListener {
    /**
     * Set once by the constructor and passed on with each forwarded click.
     */
    public final ReportSharePopup popup;

    public ReportShareCancelClickListener(ReportSharePopup popup) {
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
        ReportSharePopup.onCancelClick(this.popup, view);
    }
}
