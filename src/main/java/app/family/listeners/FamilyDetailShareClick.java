/*
 * Sends a share tap on the family detail screen to FamilyDetailActivity.onShareClick, with the
 * activity and the FamilyData bound at construction.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyDetailActivity;

import model.FamilyData;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyDetailShareClick implements ThrottleClickListener {
    public final FamilyDetailActivity activity;
    public final FamilyData user;

    public FamilyDetailShareClick(final FamilyDetailActivity activity, final FamilyData user) {
        this.activity = activity;
        // Set once and never reassigned, so each share tap refers to this same family record.
        this.user = user;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyDetailShareClick.this);
    }

    @Override
    public void onClick(final View v) {
        // The tap is passed to ClickThrottleHelper; only onThrottleClick calls onShareClick.
        ClickThrottleHelper.throttleClick(FamilyDetailShareClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyDetailActivity.onShareClick(activity, user, v);
    }
}
