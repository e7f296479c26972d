/*
 * Links a view click to UserGuardianActivity.onMoreClick: onClick hands the click to
 * ClickThrottleHelper, and onThrottleClick calls the static handler with the stored activity and
 * the view.
 */
package en;

import android.view.View;

import com.evdarex.sliao.ui.user.UserGuardianActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class UserGuardianMoreClick implements ThrottleClickListener {
    public final UserGuardianActivity activity;

    public UserGuardianMoreClick(UserGuardianActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // Within this class the more handler runs only from onThrottleClick, not from this method.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        UserGuardianActivity.onMoreClick(activity, view);
    }
}
