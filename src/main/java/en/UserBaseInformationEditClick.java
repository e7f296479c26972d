/*
 * Routes a view click to UserBaseInformationActivity.onInfoEditClick: onClick hands the click and
 * this listener to ClickThrottleHelper, and onThrottleClick calls the static handler with the
 * stored activity.
 */
package en;

import android.view.View;

import com.evdarex.sliao.ui.user.UserBaseInformationActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class UserBaseInformationEditClick implements ThrottleClickListener {
    public final UserBaseInformationActivity activity;

    public UserBaseInformationEditClick(UserBaseInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // The edit handler is not reached from here directly; within this class only
        // onThrottleClick calls it.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        UserBaseInformationActivity.onInfoEditClick(activity, view);
    }
}
