/*
 * Sends clicks to HomeFamilyActivity.onBackClick for the held activity. onClick gives this
 * listener and the view to ClickThrottleHelper, and onThrottleClick is the one method that calls
 * the activity.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class HomeFamilyBackClick implements ThrottleClickListener {
    public final HomeFamilyActivity activity;

    public HomeFamilyBackClick(final HomeFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(HomeFamilyBackClick.this);
    }

    @Override
    public void onClick(final View v) {
        ClickThrottleHelper.throttleClick(HomeFamilyBackClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        // onBackClick is static, so the stored activity goes in as its first argument.
        HomeFamilyActivity.onBackClick(activity, v);
    }
}
