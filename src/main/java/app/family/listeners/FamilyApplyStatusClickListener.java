/*
 * Forwards clicks to FamilyApplyListActivity.onStatusClick together with a TextView fixed at
 * construction. Each instance is therefore tied to one TextView, whatever view was clicked. Clicks
 * pass through ClickThrottleHelper, and only onThrottleClick calls the activity.
 */
package app.family.listeners;

import android.view.View;
import android.widget.TextView;

import com.evdarex.sliao.ui.message.family.FamilyApplyListActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyApplyStatusClickListener implements ThrottleClickListener {
    public final FamilyApplyListActivity activity;

    /**
     * Passed to onStatusClick separately from the clicked view, which need not be this same view.
     */
    public final TextView statusView;

    public FamilyApplyStatusClickListener(FamilyApplyListActivity activity, TextView statusView) {
        this.activity = activity;
        this.statusView = statusView;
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
        FamilyApplyListActivity.onStatusClick(activity, statusView, view);
    }
}
