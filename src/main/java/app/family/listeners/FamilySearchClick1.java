package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilySearchActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Holds the search activity strongly for as long as a view keeps this listener.
 */
public final class FamilySearchClick1 implements ThrottleClickListener {
    public final FamilySearchActivity activity;

    public FamilySearchClick1(final FamilySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilySearchClick1.this);
    }

    @Override
    public void onClick(final View v) {
        // Routed through the helper; onBackClick runs only from onThrottleClick.
        ClickThrottleHelper.throttleClick(FamilySearchClick1.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilySearchActivity.onBackClick(activity, v);
    }
}
