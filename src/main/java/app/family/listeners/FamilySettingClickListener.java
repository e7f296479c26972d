/*
 * Sends clicks to FamilySettingActivity's static onToolbarClick handler with the stored activity
 * and clicked view. Raw clicks go through ClickThrottleHelper before onThrottleClick reaches the
 * activity.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilySettingActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilySettingClickListener implements ThrottleClickListener {
    public final FamilySettingActivity activity;

    public FamilySettingClickListener(FamilySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // The activity is not called here; this listener and the view are handed to
        // ClickThrottleHelper.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        FamilySettingActivity.onToolbarClick(activity, view);
    }
}
