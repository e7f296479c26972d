/*
 * Stateless throttled listener. A click that passes ClickThrottleHelper goes to the static
 * ChatFragment.onHelperClick with only the clicked view, so no fragment or item needs to be bound.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.message.ChatFragment;

public final class ChatHelperClick implements ThrottleClickListener {
    @Override
    public final void onThrottleClick(View view) {
        ChatFragment.onHelperClick(view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }
}
