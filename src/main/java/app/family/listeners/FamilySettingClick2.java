/*
 * Sends a click to FamilySettingActivity.onEditClick, with the activity stored at construction and
 * the clicked view. The click goes to ClickThrottleHelper first, and onThrottleClick holds the
 * edit action.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilySettingActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilySettingClick2 implements ThrottleClickListener {
    public final FamilySettingActivity activity;

    public FamilySettingClick2(final FamilySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilySettingClick2.this);
    }

    @Override
    public void onClick(final View v) {
        // Hands the view and this listener to the helper; editing starts only from
        // onThrottleClick.
        ClickThrottleHelper.throttleClick(FamilySettingClick2.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilySettingActivity.onEditClick(activity, v);
    }
}
