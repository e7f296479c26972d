/*
 * Sends an owner tap on the family detail screen to FamilyDetailActivity.onOwnerClick, together
 * with the activity and the FamilyData captured at construction.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyDetailActivity;

import model.FamilyData;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyDetailOwnerClick implements ThrottleClickListener {
    public final FamilyDetailActivity activity;
    public final FamilyData user;

    public FamilyDetailOwnerClick(final FamilyDetailActivity activity, final FamilyData user) {
        this.activity = activity;
        // Fixed once; each tap passes this same record to onOwnerClick.
        this.user = user;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyDetailOwnerClick.this);
    }

    @Override
    public void onClick(final View v) {
        // Hands the tap to ClickThrottleHelper instead of calling onOwnerClick directly.
        ClickThrottleHelper.throttleClick(FamilyDetailOwnerClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyDetailActivity.onOwnerClick(activity, user, v);
    }
}
