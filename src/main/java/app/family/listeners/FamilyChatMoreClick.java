/*
 * Turns a tap on the chat screen's more control into a call to FamilyChatActivity.onMoreClick for
 * the activity bound at construction.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyChatActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyChatMoreClick implements ThrottleClickListener {
    public final FamilyChatActivity activity;

    public FamilyChatMoreClick(final FamilyChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyChatMoreClick.this);
    }

    @Override
    public void onClick(final View v) {
        // The tap passes through ClickThrottleHelper.throttleClick first, and onThrottleClick
        // holds the real action.
        ClickThrottleHelper.throttleClick(FamilyChatMoreClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyChatActivity.onMoreClick(activity, v);
    }

}
