/*
 * Click listener for the WeChat share control of UserShareActivity. onClick gives this listener
 * and the view to ClickThrottleHelper.throttleClick, and the action is in onThrottleClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.UserShareActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class UserShareWechatClick implements ThrottleClickListener {

    public final UserShareActivity activity;

    public UserShareWechatClick(UserShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        UserShareActivity.onWechatShareClick(activity, v);
    }

}
