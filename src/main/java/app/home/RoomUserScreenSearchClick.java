/*
 * Sends clicks on a view to RoomUserScreenActivity.handleSearchClick, carrying the activity and a
 * ClickThrottle supplied by the caller. This listener's own click gating and interval come from
 * ClickThrottleHelper, which is a separate type from the ClickThrottle it carries.
 */
package app.home;

import android.view.View;

import com.evdarex.sliao.ui.home.RoomUserScreenActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;
import adapter.ClickThrottle;

public final class RoomUserScreenSearchClick implements ThrottleClickListener {
    public final RoomUserScreenActivity activity;
    /**
     * This value is stored unchanged and handed to the search handler as its second argument. It
     * plays no part in this listener's own throttling.
     */
    public final ClickThrottle helper;
    
    public RoomUserScreenSearchClick(RoomUserScreenActivity activity, ClickThrottle helper) {
        this.activity = activity;
        this.helper = helper;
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
        // The argument order here is activity, then the carried ClickThrottle, then the clicked
        // view.
        RoomUserScreenActivity.handleSearchClick(activity, helper, v);
    }
}
