/*
 * Click listener bound to one UserGuardianActivity; each click delivered through onThrottleClick
 * is passed, with the clicked view, to that activity's static handleClick method.
 */
package app.ui.click;

import android.view.View;

import androidx.annotation.NonNull;

import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.user.UserGuardianActivity;

public final class UserGuardianClickListener implements ThrottleClickListener {
    @NonNull
    public final UserGuardianActivity activity;

    public UserGuardianClickListener(@NonNull UserGuardianActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottleClick(@NonNull View v) {
        UserGuardianActivity.handleClick(activity, v);
    }
}
