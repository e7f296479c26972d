/*
 * Forwards save clicks on the release screen to DynamicReleaseActivity.onSaveClick. onClick passes
 * through ClickThrottleHelper.throttleClick, and onThrottleClick makes the call with the stored
 * activity.
 */
package app.dynamic.home;

import android.view.View;

import com.evdarex.sliao.ui.dynamic.DynamicReleaseActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ReleaseSaveClickListener implements ThrottleClickListener {

    public final DynamicReleaseActivity activity;

    public ReleaseSaveClickListener(DynamicReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // Interval taken from ClickThrottleHelper.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        DynamicReleaseActivity.onSaveClick(this.activity, view);
    }
}
