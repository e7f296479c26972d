/*
 * Sends publish clicks on the release screen to DynamicReleaseActivity.onPublishClick. onClick is
 * handed to ClickThrottleHelper.throttleClick, and onThrottleClick makes the call with the stored
 * activity.
 */
package app.dynamic.home;

import android.view.View;

import com.evdarex.sliao.ui.dynamic.DynamicReleaseActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ReleasePublishClickListener implements ThrottleClickListener {

    public final DynamicReleaseActivity activity;

    public ReleasePublishClickListener(DynamicReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // ClickThrottleHelper supplies the interval.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        DynamicReleaseActivity.onPublishClick(this.activity, view);
    }
}
