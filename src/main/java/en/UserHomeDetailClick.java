/*
 * Links a view click to UserHomeActivity.onHomeDetailClick; onClick goes through
 * ClickThrottleHelper, and onThrottleClick calls the static handler with the stored activity and
 * view.
 */
package en;

import android.view.View;

import com.evdarex.sliao.ui.user.UserHomeActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class UserHomeDetailClick implements ThrottleClickListener {
    public final UserHomeActivity activity;

    public UserHomeDetailClick(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // The detail handler is not called from here; only onThrottleClick calls it.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        UserHomeActivity.onHomeDetailClick(activity, view);
    }
}
