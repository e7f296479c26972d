/*
 * Forwards a tap on the family chat rank control to FamilyChatActivity.onRankClick, together with
 * the activity given at construction.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyChatActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class FamilyChatRankClick implements ThrottleClickListener {
    public final FamilyChatActivity activity;

    public FamilyChatRankClick(final FamilyChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyChatRankClick.this);
    }

    @Override
    public void onClick(final View v) {
        // The click is not handled here; ClickThrottleHelper.throttleClick gets this listener and
        // the view.
        ClickThrottleHelper.throttleClick(FamilyChatRankClick.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyChatActivity.onRankClick(activity, v);
    }

}
