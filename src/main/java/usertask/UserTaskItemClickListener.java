/*
 * Adapts ItemClickListener to the task list. Each throttled item click is forwarded, with its
 * adapter, view and position, to UserTaskActivity.onTaskItemClick, together with the activity
 * given at construction.
 */
package usertask;

import android.view.View;

import com.evdarex.sliao.ui.home.userTask.UserTaskActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ItemClickListener;

public final class UserTaskItemClickListener implements ItemClickListener {
    public final UserTaskActivity activity;

    public UserTaskItemClickListener(UserTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottleItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserTaskActivity.onTaskItemClick(activity, adapter, view, position);
    }
}
