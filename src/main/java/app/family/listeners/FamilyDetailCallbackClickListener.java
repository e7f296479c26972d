/*
 * Binds one FamilyDetailCallback to a click. The callback chosen at construction is passed, along
 * with the activity and the clicked view, to FamilyDetailActivity.onCallback. Clicks are routed
 * through ClickThrottleHelper, and onThrottleClick is the only method here that calls the
 * activity.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyDetailActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;
import model.FamilyData.FamilyDetailCallback;

public final class FamilyDetailCallbackClickListener implements ThrottleClickListener {
    public final FamilyDetailActivity activity;

    /**
     * Fixed per instance, so each callback value needs its own listener.
     */
    public final FamilyDetailCallback callback;

    public FamilyDetailCallbackClickListener(FamilyDetailActivity activity, FamilyDetailCallback callback) {
        this.activity = activity;
        this.callback = callback;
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
        // Static call, so the activity is passed explicitly as the first argument rather than used
        // as the receiver.
        FamilyDetailActivity.onCallback(activity, callback, view);
    }
}
