/*
 * Throttled click listener for a message-settings row. The activity, the ChatItem and the row view
 * are fixed at construction. A click that passes ClickThrottleHelper calls
 * MessageSettingsActivity.onMenuActionD with those three and the clicked view.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageSettingsActivity;

import chat.ChatItem;

public final class MessageSettingsOpenChatClick implements ThrottleClickListener {
    public final MessageSettingsActivity activity;
    public final ChatItem item;
    public final View itemView;

    public MessageSettingsOpenChatClick(MessageSettingsActivity messageSettingsActivity, ChatItem chatItem, View view) {
        this.activity = messageSettingsActivity;
        this.item = chatItem;
        this.itemView = view;
    }

    @Override
    public final void onThrottleClick(View view) {
        MessageSettingsActivity.onMenuActionD(this.activity, this.item, this.itemView, view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // Each raw click goes to ClickThrottleHelper together with this listener, not straight to
        // onThrottleClick.
        ClickThrottleHelper.throttleClick(this, view);
    }
}
