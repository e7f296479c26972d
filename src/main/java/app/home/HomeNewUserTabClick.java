/*
 * Sends clicks on a view to HomeFragment.forwardNewUserTabClick for the fragment given at
 * construction. Both the click gating and the interval are delegated to ClickThrottleHelper.
 */
package app.home;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class HomeNewUserTabClick implements ThrottleClickListener {

    public final HomeFragment owner;

    public HomeNewUserTabClick(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }
    
    @Override
    public void onClick(View v) {
        // onClick does no work itself; the helper receives this listener together with the view.
        ClickThrottleHelper.throttleClick(this, v);
    }
    
    @Override
    public final void onThrottleClick(View v) {
        HomeFragment.forwardNewUserTabClick(owner, v);
    }
}
