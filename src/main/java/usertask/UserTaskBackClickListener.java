/*
 * Forwards a throttled click to UserTaskActivity.onBackClick along with the activity held since
 * construction, so the static handler acts on that instance.
 */
package usertask;

import android.view.View;

import com.evdarex.sliao.ui.home.userTask.UserTaskActivity;

import app.media.ThrottleClickListener;

public final class UserTaskBackClickListener implements ThrottleClickListener {
    public final UserTaskActivity activity;

    public UserTaskBackClickListener(UserTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottleClick(View v) {
        UserTaskActivity.onBackClick(activity, v);
    }
}
