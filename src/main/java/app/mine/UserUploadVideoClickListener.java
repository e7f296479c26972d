/*
 * Click listener tied to one UserUploadVideoActivity. onClick hands each tap, with this listener,
 * to ClickThrottleHelper.throttleClick. onThrottleClick forwards the view and target to the static
 * UserUploadVideoActivity.onUploadVideoClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.UserUploadVideoActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * ThrottleClickListener of UserUploadVideoActivity
 */
public final class UserUploadVideoClickListener implements ThrottleClickListener {
    public final UserUploadVideoActivity target;

    public UserUploadVideoClickListener(UserUploadVideoActivity target) {
        this.target = target;
    }

    /**
     * The interval is requested from ClickThrottleHelper for this listener rather than held as a
     * field.
     */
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
        UserUploadVideoActivity.onUploadVideoClick(target, view);
    }
}
