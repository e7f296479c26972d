/*
 * Sends a click to FamilySettingActivity.onBackClick, with the activity stored at construction and
 * the clicked view. The click goes to ClickThrottleHelper first, and onThrottleClick holds the
 * action.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilySettingActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilySettingClick1 implements ThrottleClickListener {
    public final FamilySettingActivity activity;

    public FamilySettingClick1(final FamilySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // The interval comes from the helper for this listener, not from a constant in the class.
        return ClickThrottleHelper.getThrottleInterval(FamilySettingClick1.this);
    }

    @Override
    public void onClick(final View v) {
        ClickThrottleHelper.throttleClick(FamilySettingClick1.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilySettingActivity.onBackClick(activity, v);
    }
}
