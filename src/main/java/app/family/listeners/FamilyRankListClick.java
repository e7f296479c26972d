/*
 * Sends a click to FamilyRankListActivity.onBackClick, with the activity stored at construction
 * and the clicked view. The click goes to ClickThrottleHelper first, and onThrottleClick holds the
 * action.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyRankListActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyRankListClick implements ThrottleClickListener {
    public final FamilyRankListActivity activity;

    public FamilyRankListClick(final FamilyRankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // The helper supplies the interval for this listener; no value is fixed here.
        return ClickThrottleHelper.getThrottleInterval(FamilyRankListClick.this);
    }

    @Override
    public void onClick(final View v) {
        ClickThrottleHelper.throttleClick(FamilyRankListClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyRankListActivity.onBackClick(activity, v);
    }

}
