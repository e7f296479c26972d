/*
 * Click listener bound to one UserMedalWallActivity; each click delivered through onThrottleClick
 * is passed, with the clicked view, to that activity's static handleClick method.
 */
package app.ui.click;

import android.view.View;

import androidx.annotation.NonNull;

import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.user.UserMedalWallActivity;

public final class UserMedalWallClickListener implements ThrottleClickListener {
    @NonNull
    public final UserMedalWallActivity activity;

    public UserMedalWallClickListener(@NonNull UserMedalWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottleClick(@NonNull View v) {
        UserMedalWallActivity.handleClick(activity, v);
    }
}
