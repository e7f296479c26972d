/*
 * Sends clicks on a view to HomeFragment.forwardRecommendTabClick for the held fragment.
 * ClickThrottleHelper receives each raw click and also supplies the interval.
 */
package app.home;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class HomeRecommendTabClick implements ThrottleClickListener {

    public final HomeFragment owner;

    public HomeRecommendTabClick(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }
    
    @Override
    public void onClick(View v) {
        // No state is kept here, so the helper gets this listener as its key along with the view.
        ClickThrottleHelper.throttleClick(this, v);
    }
    
    @Override
    public final void onThrottleClick(View v) {
        HomeFragment.forwardRecommendTabClick(owner, v);
    }
}
