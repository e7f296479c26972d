/*
 * Routes a view click to UserGuardianActivity.onGuardianClick with a GuardianItem bound at
 * construction; the click goes to ClickThrottleHelper first, and onThrottleClick passes the
 * activity, item and view to the handler.
 */
package en;

import android.view.View;

import com.evdarex.sliao.ui.user.UserGuardianActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import ok.GuardianData;

public final class UserGuardianItemClick implements ThrottleClickListener {
    public final UserGuardianActivity activity;

    /**
     * Fixed per listener; the handler receives this item rather than reading one from the clicked
     * view.
     */
    public final GuardianData.GuardianItem data;

    public UserGuardianItemClick(UserGuardianActivity activity, GuardianData.GuardianItem data) {
        this.activity = activity;
        this.data = data;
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
        UserGuardianActivity.onGuardianClick(activity, data, view);
    }
}
