/*
 * Connects clicks for one FamilyInfo to FamilySettingActivity.onQuitClick through
 * ClickThrottleHelper. onClick forwards only to the helper, and onThrottleClick alone calls the
 * activity.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilySettingActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import ok.FamilyInfo;

public final class FamilySettingQuitClickListener implements ThrottleClickListener {
    public final FamilySettingActivity activity;
    public final FamilyInfo item;

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    /**
     * Neither argument is checked: a null activity or item is stored as given and reaches
     * onQuitClick unchanged.
     */
    public FamilySettingQuitClickListener(FamilySettingActivity activity, FamilyInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onThrottleClick(View view) {
        FamilySettingActivity.onQuitClick(this.activity, this.item, view);
    }
}
