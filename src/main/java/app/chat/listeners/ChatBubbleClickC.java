/*
 * Throttled bubble listener. It keeps the chat fragment, the row's ChatItem and the row view from
 * construction, and a click the throttle lets through goes to ChatFragment.onBubbleReplyClick with
 * all three plus the clicked view.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.message.ChatFragment;

import chat.ChatItem;

public final class ChatBubbleClickC implements ThrottleClickListener {
    public final ChatFragment fragment;
    public final ChatItem item;
    public final View itemView;

    public ChatBubbleClickC(ChatFragment chatFragment, ChatItem chatItem, View view) {
        this.fragment = chatFragment;
        this.item = chatItem;
        this.itemView = view;
    }

    @Override
    public final void onThrottleClick(View view) {
        ChatFragment.onBubbleReplyClick(this.fragment, this.item, this.itemView, view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // Each raw click goes to ClickThrottleHelper together with this listener, instead of being
        // handled here.
        ClickThrottleHelper.throttleClick(this, view);
    }
}
