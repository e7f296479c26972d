/*
 * Forwards a throttled click to UserTaskObtainRewardDialog.onRewardClick, passing the dialog
 * captured at construction so the static handler acts on that dialog.
 */
package usertask;

import android.view.View;

import com.evdarex.sliao.ui.home.userTask.UserTaskObtainRewardDialog;

import app.media.ThrottleClickListener;

public final class UserTaskRewardClickListener implements ThrottleClickListener {
    public final UserTaskObtainRewardDialog dialog;

    public UserTaskRewardClickListener(UserTaskObtainRewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        UserTaskObtainRewardDialog.onRewardClick(dialog, v);
    }
}
