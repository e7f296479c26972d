/*
 * Sends a click to FamilySendGiftUserListActivity.onBackClick, with the activity stored at
 * construction and the clicked view. The click goes to ClickThrottleHelper first, and
 * onThrottleClick holds the action.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilySendGiftUserListActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilySendGiftUserListClick implements ThrottleClickListener {
    /**
     * Kept for the listener's whole life and passed unchanged to the back handler.
     */
    public final FamilySendGiftUserListActivity activity;

    public FamilySendGiftUserListClick(final FamilySendGiftUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilySendGiftUserListClick.this);
    }

    @Override
    public void onClick(final View v) {
        ClickThrottleHelper.throttleClick(FamilySendGiftUserListClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilySendGiftUserListActivity.onBackClick(activity, v);
    }

}
