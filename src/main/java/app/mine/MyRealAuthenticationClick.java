/*
 * Click listener for MyRealAuthenticationActivity. onClick hands this listener and the view to
 * ClickThrottleHelper.throttleClick rather than acting, and onThrottleClick performs the action.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.MyRealAuthenticationActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class MyRealAuthenticationClick implements ThrottleClickListener {

    public final MyRealAuthenticationActivity activity;

    public MyRealAuthenticationClick(MyRealAuthenticationActivity activity) {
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
        MyRealAuthenticationActivity.onAuthenticateClick(activity, v);
    }

}
