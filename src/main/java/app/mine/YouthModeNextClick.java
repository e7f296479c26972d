/*
 * Click listener for the next control of YouthModeActivity. onClick routes each click through
 * ClickThrottleHelper.throttleClick with this listener, and the action lives in onThrottleClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.YouthModeActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class YouthModeNextClick implements ThrottleClickListener {

    public final YouthModeActivity activity;

    public YouthModeNextClick(YouthModeActivity activity) {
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
        YouthModeActivity.onNextClick(activity, v);
    }

}
