package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyChatActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Holds the chat activity strongly for as long as a view keeps this listener.
 */
public final class FamilyChatClick5 implements ThrottleClickListener {
    public final FamilyChatActivity activity;

    public FamilyChatClick5(final FamilyChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(FamilyChatClick5.this);
    }

    @Override
    public void onClick(final View v) {
        // Routed through the helper; onMemberClick runs only from onThrottleClick.
        ClickThrottleHelper.throttleClick(FamilyChatClick5.this, v);
    }

    @Override
    public final void onThrottleClick(final View v) {
        FamilyChatActivity.onMemberClick(activity, v);
    }
}
