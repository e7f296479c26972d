/*
 * Throttled click listener holding one private-chat activity. A click that passes
 * ClickThrottleHelper calls the static PrivateChatActivity.onMoreClick with that activity and the
 * clicked view.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.message.PrivateChatActivity;

public final class PrivateChatMoreClick implements ThrottleClickListener {
    public final PrivateChatActivity activity;

    public PrivateChatMoreClick(PrivateChatActivity privateChatActivity) {
        this.activity = privateChatActivity;
    }

    @Override
    public final void onThrottleClick(View view) {
        PrivateChatActivity.onMoreClick(this.activity, view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // Each raw click goes to ClickThrottleHelper with this listener.
        ClickThrottleHelper.throttleClick(this, view);
    }
}
