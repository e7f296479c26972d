/*
 * Bridges a click on a chat item's avatar to ChatFragment.onAvatarClick. onClick passes the event
 * to ClickThrottleHelper.throttleClick, and onThrottleClick forwards the fragment, the item and
 * the captured view to the fragment's static handler.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import chat.ChatItem;

import com.evdarex.sliao.ui.message.ChatFragment;

public final class ChatFragmentAvatarClickListener implements ThrottleClickListener {
    public final ChatFragment chatFragment;
    public final View view;
    public final ChatItem chatItem;

    public ChatFragmentAvatarClickListener(ChatFragment chatFragment, ChatItem chatItem, View view) {
        this.chatFragment = chatFragment;
        this.chatItem = chatItem;
        this.view = view;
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
     * Two views reach the handler: first the one captured at construction, then the one the click
     * actually arrived on.
     */
    @Override
    public final void onThrottleClick(View clickedView) {
        ChatFragment.onAvatarClick(this.chatFragment, this.chatItem, this.view, clickedView);
    }
}
