/*
 * Passes clicks to FamilyApplyListActivity.onBackClick for the activity it holds. Each click goes
 * through ClickThrottleHelper, which also answers the interval for this listener.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyApplyListActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyApplyListBackClick implements ThrottleClickListener {
    public final FamilyApplyListActivity activity;

    public FamilyApplyListBackClick(final FamilyApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // The interval is not fixed in this class; it is looked up by passing this listener to the
        // helper.
        return ClickThrottleHelper.getThrottleInterval(FamilyApplyListBackClick.this);
    }

    @Override
    public void onClick(final View v) {
        ClickThrottleHelper.throttleClick(FamilyApplyListBackClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyApplyListActivity.onBackClick(activity, v);
    }
}
