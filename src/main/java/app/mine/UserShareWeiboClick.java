/*
 * Click listener for the Weibo share control of UserShareActivity. onClick hands this listener and
 * the view to ClickThrottleHelper.throttleClick, and onThrottleClick carries the action.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.UserShareActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class UserShareWeiboClick implements ThrottleClickListener {

    public final UserShareActivity activity;

    public UserShareWeiboClick(UserShareActivity activity) {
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
        UserShareActivity.onWeiboShareClick(activity, v);
    }

}
