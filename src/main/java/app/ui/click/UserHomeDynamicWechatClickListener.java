/*
 * Binds a view's throttled clicks to UserHomeActivity's dynamic wechat handler. Only
 * onThrottleClick is written here; any other ThrottleClickListener method it needs comes from the
 * interface.
 */
package app.ui.click;

import android.view.View;

import androidx.annotation.NonNull;

import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.user.UserHomeActivity;

/**
 * Forwards each throttled click, with its view, to UserHomeActivity.handleDynamicWechatClick, separate
 * from handleClick.
 */
public final class UserHomeDynamicWechatClickListener implements ThrottleClickListener {
    @NonNull
    public final UserHomeActivity activity;

    public UserHomeDynamicWechatClickListener(@NonNull UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottleClick(@NonNull View v) {
        // The handler is static and gets the activity explicitly, so it acts on the instance
        // captured at construction.
        UserHomeActivity.handleDynamicWechatClick(activity, v);
    }
}
