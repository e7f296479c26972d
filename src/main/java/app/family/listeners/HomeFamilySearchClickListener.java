/*
 * Routes clicks to HomeFamilyActivity.onSearchClick for the held activity. onClick forwards to
 * ClickThrottleHelper.throttleClick with this listener, and onThrottleClick makes the activity
 * call.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class HomeFamilySearchClickListener implements ThrottleClickListener {
    public final HomeFamilyActivity activity;

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    /**
     * Stored without a null check; the listener keeps a strong reference to the activity for as
     * long as it lives.
     */
    public HomeFamilySearchClickListener(HomeFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottleClick(View view) {
        HomeFamilyActivity.onSearchClick(this.activity, view);
    }
}
