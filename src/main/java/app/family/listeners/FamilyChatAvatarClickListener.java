/*
 * Ties one chat message to a click handler of FamilyChatActivity.MessageAdapter. Each click is
 * handed to ClickThrottleHelper, and onThrottleClick calls onAvatarClick with the adapter, this
 * message and the view.
 */
package app.family.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.family.FamilyChatActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import chat.ChatMessage;

public final class FamilyChatAvatarClickListener implements ThrottleClickListener {
    public final FamilyChatActivity.MessageAdapter adapter;
    /**
     * Fixed at construction, so a row that comes to show another message needs a new listener to
     * act for that message.
     */
    public final ChatMessage message;

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    public FamilyChatAvatarClickListener(FamilyChatActivity.MessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onThrottleClick(View view) {
        FamilyChatActivity.MessageAdapter.onAvatarClick(this.adapter, this.message, view);
    }
}
