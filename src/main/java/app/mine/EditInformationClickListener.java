/*
 * Click listener tied to one EditInformationActivity. onClick sends each tap, with this listener,
 * to ClickThrottleHelper.throttleClick. onThrottleClick forwards the view and target to the static
 * EditInformationActivity.onInformationClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.EditInformationActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * ThrottleClickListener of EditInformationActivity
 */
public final class EditInformationClickListener implements ThrottleClickListener {
    public final EditInformationActivity target;

    public EditInformationClickListener(EditInformationActivity target) {
        this.target = target;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    /**
     * This is the only path from this listener into the activity, and it uses the target fixed at
     * construction.
     */
    @Override
    public final void onThrottleClick(View view) {
        EditInformationActivity.onInformationClick(target, view);
    }
}
