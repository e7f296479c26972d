/*
 * Raw clicks never reach the activity directly: onClick gives this listener and the view to
 * ClickThrottleHelper.throttleClick, and getThrottleInterval asks the same helper for the
 * interval.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Sends throttled clicks to HomeFamilyActivity.onHotTabClick for the activity fixed at
 * construction.
 */
public final class HomeFamilyHotTabClickListener implements ThrottleClickListener {
    public final HomeFamilyActivity activity;

    public HomeFamilyHotTabClickListener(HomeFamilyActivity activity) {
        this.activity = activity;
    }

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
        // onHotTabClick is static on HomeFamilyActivity, so the held activity goes in as the first
        // argument.
        HomeFamilyActivity.onHotTabClick(activity, view);
    }
}
