/*
 * Click listener for the privacy control of AboutUsActivity. onClick routes the click through
 * ClickThrottleHelper.throttleClick with this listener, and the action is in onThrottleClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.AboutUsActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class AboutUsPrivacyClick implements ThrottleClickListener {

    public final AboutUsActivity activity;

    public AboutUsPrivacyClick(AboutUsActivity activity) {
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
        AboutUsActivity.onPrivacyClick(activity, v);
    }

}
