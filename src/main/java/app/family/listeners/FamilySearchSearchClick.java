/*
 * Routes clicks to FamilySearchActivity.onSearchClick by way of ClickThrottleHelper: onClick hands
 * this listener and the view to the helper, and onThrottleClick is the only method here that calls
 * the activity.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilySearchActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilySearchSearchClick implements ThrottleClickListener {
    public final FamilySearchActivity activity;

    public FamilySearchSearchClick(final FamilySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilySearchSearchClick.this);
    }

    @Override
    public void onClick(final View v) {
        // FamilySearchSearchClick.this is the same object as this, since the class is not nested.
        ClickThrottleHelper.throttleClick(FamilySearchSearchClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilySearchActivity.onSearchClick(activity, v);
    }

}
