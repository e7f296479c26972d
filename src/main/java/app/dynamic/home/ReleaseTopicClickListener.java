/*
 * Forwards topic clicks on the release screen to DynamicReleaseActivity.onTopicClick. onClick is
 * routed to ClickThrottleHelper.throttleClick, and onThrottleClick makes the call with the
 * activity fixed at construction.
 */
package app.dynamic.home;

import android.view.View;

import com.evdarex.sliao.ui.dynamic.DynamicReleaseActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ReleaseTopicClickListener implements ThrottleClickListener {

    public final DynamicReleaseActivity activity;

    public ReleaseTopicClickListener(DynamicReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // Looked up through ClickThrottleHelper.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        DynamicReleaseActivity.onTopicClick(this.activity, view);
    }
}
