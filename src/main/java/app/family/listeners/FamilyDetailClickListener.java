/*
 * Sends clicks to FamilyDetailActivity's static onMoreMenuClick handler with the stored activity
 * and clicked view. Raw clicks go through ClickThrottleHelper before onThrottleClick reaches the
 * activity.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyDetailActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyDetailClickListener implements ThrottleClickListener {
    /**
     * Held by a strong reference for as long as the listener itself is reachable.
     */
    public final FamilyDetailActivity activity;

    public FamilyDetailClickListener(FamilyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // Interval comes from ClickThrottleHelper, which is given this instance.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        FamilyDetailActivity.onMoreMenuClick(activity, view);
    }
}
