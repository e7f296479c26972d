/*
 * Routes a view click to UserHomeActivity.onHomeRoomClick: onClick passes it to
 * ClickThrottleHelper, and onThrottleClick calls the handler with the stored activity and view.
 */
package en;

import android.view.View;

import com.evdarex.sliao.ui.user.UserHomeActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class UserHomeRoomClick implements ThrottleClickListener {
    public final UserHomeActivity activity;

    public UserHomeRoomClick(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // Within this class the room handler runs only from onThrottleClick.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        UserHomeActivity.onHomeRoomClick(activity, view);
    }
}
