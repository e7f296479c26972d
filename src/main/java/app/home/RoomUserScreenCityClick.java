/*
 * Sends clicks on a view to RoomUserScreenActivity.handleCityClick for the activity given at
 * construction. Click gating and the interval are both delegated to ClickThrottleHelper, with this
 * listener as the argument.
 */
package app.home;

import android.view.View;

import com.evdarex.sliao.ui.home.RoomUserScreenActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class RoomUserScreenCityClick implements ThrottleClickListener {
    public final RoomUserScreenActivity activity;
    
    public RoomUserScreenCityClick(RoomUserScreenActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }
    
    @Override
    public void onClick(View v) {
        // onClick does no work itself; the listener and the view go to the helper.
        ClickThrottleHelper.throttleClick(this, v);
    }
    
    @Override
    public final void onThrottleClick(View v) {
        RoomUserScreenActivity.handleCityClick(activity, v);
    }
}
