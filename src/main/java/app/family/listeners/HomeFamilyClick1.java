package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Holds the home activity strongly for as long as a view keeps this listener.
 */
public final class HomeFamilyClick1 implements ThrottleClickListener {
    public final HomeFamilyActivity activity;

    public HomeFamilyClick1(final HomeFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(HomeFamilyClick1.this);
    }

    @Override
    public void onClick(final View v) {
        // Routed through the helper; onBackClick runs only from onThrottleClick.
        ClickThrottleHelper.throttleClick(HomeFamilyClick1.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        HomeFamilyActivity.onBackClick(activity, v);
    }
}
