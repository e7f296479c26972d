/*
 * Sends clicks on the detail "more" control to DynamicDetailActivity.onMoreClick. onClick goes
 * through ClickThrottleHelper.throttleClick, and onThrottleClick makes the forwarding call.
 */
package app.dynamic.home;

import android.view.View;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class DetailMoreClickListener implements ThrottleClickListener {

    public final DynamicDetailActivity activity;

    public DetailMoreClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // Interval is taken from ClickThrottleHelper.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        DynamicDetailActivity.onMoreClick(this.activity, view);
    }
}
