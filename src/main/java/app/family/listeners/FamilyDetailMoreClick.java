/*
 * Routes a tap on the detail screen's more control to FamilyDetailActivity.onMoreClick, using the
 * activity bound at construction.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyDetailActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyDetailMoreClick implements ThrottleClickListener {
    public final FamilyDetailActivity activity;

    public FamilyDetailMoreClick(final FamilyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyDetailMoreClick.this);
    }

    @Override
    public void onClick(final View v) {
        // The tap passes through ClickThrottleHelper.throttleClick; onThrottleClick holds the
        // action.
        ClickThrottleHelper.throttleClick(FamilyDetailMoreClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyDetailActivity.onMoreClick(activity, v);
    }

}
