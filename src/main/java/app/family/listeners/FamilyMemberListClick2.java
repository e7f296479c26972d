package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyMemberListActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Holds the member list activity strongly for as long as a view keeps this listener.
 */
public final class FamilyMemberListClick2 implements ThrottleClickListener {
    public final FamilyMemberListActivity activity;

    public FamilyMemberListClick2(final FamilyMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyMemberListClick2.this);
    }

    @Override
    public void onClick(final View v) {
        // Routed through the helper; onSearchClick runs only from onThrottleClick.
        ClickThrottleHelper.throttleClick(FamilyMemberListClick2.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyMemberListActivity.onSearchClick(activity, v);
    }
}
