/*
 * Callback contract for instant-messaging events: incoming messages, added or changed
 * conversations, a loaded batch of messages with a count, and unread-count updates.
 */
package chat.listener;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public interface ConversationEventListener {
    void onMessageReceived(V2TIMMessage message);
    void onConversationChanged(V2TIMConversation conversation);
    void onConversationAdded(V2TIMConversation conversation);
    void onMessagesLoaded(List<?> messages, int count);
    void onUnreadChanged(int count);
}
