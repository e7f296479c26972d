/*
 * Sends clicks to CreateFamilyActivity.onCreateClick with the held activity and the clicked view.
 * Every click is first handed to ClickThrottleHelper with this listener, and the helper also
 * supplies the throttle interval.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.CreateFamilyActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class CreateFamilyCreateClickListener implements ThrottleClickListener {
    public final CreateFamilyActivity activity;

    @Override
    public void onClick(View view) {
        // onCreateClick runs only from onThrottleClick, never from here.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    public CreateFamilyCreateClickListener(CreateFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottleClick(View view) {
        CreateFamilyActivity.onCreateClick(this.activity, view);
    }
}
