/*
 * Routes clicks for one FamilyData.FamilyDetailCallback to HomeFamilyActivity.onFamilyItemClick.
 * onClick forwards this listener and the view to ClickThrottleHelper.throttleClick, and
 * onThrottleClick is the only method here that calls the activity, passing the held activity and
 * detail.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import model.FamilyData;

public final class HomeFamilyItemClickListener implements ThrottleClickListener {
    public final HomeFamilyActivity activity;
    /**
     * Captured once in the constructor, so every click reports this same reference.
     */
    public final FamilyData.FamilyDetailCallback detail;

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    public HomeFamilyItemClickListener(HomeFamilyActivity activity, FamilyData.FamilyDetailCallback detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public final void onThrottleClick(View view) {
        HomeFamilyActivity.onFamilyItemClick(this.activity, this.detail, view);
    }
}
