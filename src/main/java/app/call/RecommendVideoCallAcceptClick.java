/*
 * Click listener for the accept control of a RecommendVideoCallDialog. onClick does no work
 * itself; it passes this listener and the view to ClickThrottleHelper.throttleClick, and the
 * action lives in onThrottleClick.
 */
package app.call;

import android.view.View;

import com.evdarex.sliao.ui.call.dialog.RecommendVideoCallDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class RecommendVideoCallAcceptClick implements ThrottleClickListener {

    public final RecommendVideoCallDialog dialog;

    public RecommendVideoCallAcceptClick(RecommendVideoCallDialog dialog) {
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
        RecommendVideoCallDialog.onAcceptClick(dialog, v);
    }

}
