/*
 * Sends a search tap on the family member list screen to FamilyMemberListActivity.onSearchClick,
 * with the activity bound at construction.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyMemberListActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyMemberListSearchClick implements ThrottleClickListener {
    public final FamilyMemberListActivity activity;

    public FamilyMemberListSearchClick(final FamilyMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyMemberListSearchClick.this);
    }

    @Override
    public void onClick(final View v) {
        // Delegates to ClickThrottleHelper instead of calling onSearchClick here; the helper also
        // supplies the interval via getThrottleInterval.
        ClickThrottleHelper.throttleClick(FamilyMemberListSearchClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyMemberListActivity.onSearchClick(activity, v);
    }
}
