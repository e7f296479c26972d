/*
 * Stateless click listener for the greet setting icon. Clicks go through ClickThrottleHelper, and
 * onThrottleClick opens the greet setting page from the top activity.
 */
package app.home;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GreetSettingClick implements ThrottleClickListener {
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
        AutoGreetController.onSettingClick(view);
    }
}
