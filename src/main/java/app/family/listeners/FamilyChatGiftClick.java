/*
 * Sends a tap on the family chat gift control to FamilyChatActivity.onGiftClick, using the
 * activity stored at construction.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyChatActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyChatGiftClick implements ThrottleClickListener {
    public final FamilyChatActivity activity;

    public FamilyChatGiftClick(final FamilyChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyChatGiftClick.this);
    }

    @Override
    public void onClick(final View v) {
        // Acts only through ClickThrottleHelper.throttleClick, which receives this listener so it
        // can reach onThrottleClick and getThrottleInterval.
        ClickThrottleHelper.throttleClick(FamilyChatGiftClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyChatActivity.onGiftClick(activity, v);
    }

}
