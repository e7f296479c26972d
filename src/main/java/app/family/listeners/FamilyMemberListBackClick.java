/*
 * Forwards a back tap on the family member list screen to FamilyMemberListActivity.onBackClick for
 * the stored activity.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyMemberListActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyMemberListBackClick implements ThrottleClickListener {
    public final FamilyMemberListActivity activity;

    public FamilyMemberListBackClick(final FamilyMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyMemberListBackClick.this);
    }

    @Override
    public void onClick(final View v) {
        // This does not act directly; ClickThrottleHelper gets this listener and the view, and the
        // back action lives in onThrottleClick.
        ClickThrottleHelper.throttleClick(FamilyMemberListBackClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyMemberListActivity.onBackClick(activity, v);
    }
}
