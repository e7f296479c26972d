/*
 * Click listener for the check-update control of AboutUsActivity. onClick gives this listener and
 * the view to ClickThrottleHelper.throttleClick, and onThrottleClick performs the action.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.AboutUsActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class AboutUsCheckUpdateClick implements ThrottleClickListener {

    public final AboutUsActivity activity;

    public AboutUsCheckUpdateClick(AboutUsActivity activity) {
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
        AboutUsActivity.onCheckUpdateClick(activity, v);
    }

}
