/*
 * Routes clicks to HomeFamilyActivity.onFamilyClick with the activity and the FamilyData fixed at
 * construction. onClick only hands this listener and the view to ClickThrottleHelper, and
 * onThrottleClick alone calls the activity.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;

import model.FamilyData;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class HomeFamilyFamilyClick implements ThrottleClickListener {
    public final HomeFamilyActivity activity;
    /**
     * The same FamilyData reference given to the constructor goes out with every click.
     */
    public final FamilyData user;

    public HomeFamilyFamilyClick(final HomeFamilyActivity activity, final FamilyData user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(HomeFamilyFamilyClick.this);
    }

    @Override
    public void onClick(final View v) {
        ClickThrottleHelper.throttleClick(HomeFamilyFamilyClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        HomeFamilyActivity.onFamilyClick(activity, user, v);
    }
}
