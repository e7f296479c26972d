/*
 * Sends a click to the static menu handler FamilyApplyListActivity.onMenuClick, along with the
 * activity given at construction and the clicked view.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyApplyListActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyApplyListClick2 implements ThrottleClickListener {
    public final FamilyApplyListActivity activity;

    public FamilyApplyListClick2(final FamilyApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // The interval is not set in this class; the helper returns it when given this listener.
        return ClickThrottleHelper.getThrottleInterval(FamilyApplyListClick2.this);
    }

    @Override
    public void onClick(final View v) {
        // Does no work itself: the helper gets this listener and the view, and the menu action
        // sits in onThrottleClick.
        ClickThrottleHelper.throttleClick(FamilyApplyListClick2.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyApplyListActivity.onMenuClick(activity, v);
    }
}
