/*
 * Click listener for the close control of a RecommendVideoCallDialog. onClick hands this listener
 * and the view to ClickThrottleHelper.throttleClick instead of acting, and onThrottleClick holds
 * the action.
 */
package app.call;

import android.view.View;

import com.evdarex.sliao.ui.call.dialog.RecommendVideoCallDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class RecommendVideoCallCloseClick implements ThrottleClickListener {

    public final RecommendVideoCallDialog dialog;

    public RecommendVideoCallCloseClick(RecommendVideoCallDialog dialog) {
        this.dialog = dialog;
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
        RecommendVideoCallDialog.onCloseClick(dialog, v);
    }

}
