/*
 * Click listener that keeps a RoomUserScreenActivity. onClick passes through
 * ClickThrottleHelper.throttleClick, the interval also comes from ClickThrottleHelper, and
 * onThrottleClick hands the activity and view to the static handleConfirmClick.
 */
package app.home;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.home.RoomUserScreenActivity;

public final class RoomUserScreenClick implements ThrottleClickListener {
    public final RoomUserScreenActivity activity;

    public RoomUserScreenClick(RoomUserScreenActivity activity) {
        this.activity = activity;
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
        RoomUserScreenActivity.handleConfirmClick(activity, view);
    }
}
