/*
 * Click listener bound to a HomeFragment. Clicks go through ClickThrottleHelper.throttleClick, and
 * onThrottleClick forwards the fragment and view to HomeFragment.forwardGreetClick.
 */
package app.home;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ToggleClick implements ThrottleClickListener {
    public final HomeFragment owner;

    public ToggleClick(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        HomeFragment.forwardGreetClick(owner, view);
    }
}
