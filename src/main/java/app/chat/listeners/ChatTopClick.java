/*
 * Throttled click listener holding one chat fragment. A click that passes ClickThrottleHelper goes
 * to the static ChatFragment.onTopClick with that fragment and the clicked view.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.message.ChatFragment;

public final class ChatTopClick implements ThrottleClickListener {
    public final ChatFragment fragment;

    public ChatTopClick(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onThrottleClick(View view) {
        ChatFragment.onTopClick(this.fragment, view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // Each raw click is handed to ClickThrottleHelper together with this listener.
        ClickThrottleHelper.throttleClick(this, view);
    }
}
