/*
 * Keeps a list of chat listeners and fans each chat or group event out to them, while subclasses
 * supply the messaging operations such as sending, deleting, clearing history and preview text.
 * Each dispatch method walks a fresh copy of the list and calls the matching callback on every
 * listener in the order they were added. The list is shared by all dispatch methods and by
 * addListener. isCallMessage relies on the subclass's getMessageCode to classify a message.
 */
package app.events;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatMessageDispatcher {

    /**
     * Plain ArrayList with no locking in this class. Duplicates are kept, so a listener added
     * twice gets every event twice.
     */
    public final List<MessageListener> listeners = new ArrayList<>();

    /**
     * Has one callback per event kind. A direct implementer must write all ten; extending
     * MessageListenerAdapter avoids that.
     */
    public interface MessageListener {

        void onConversationChanged(List<V2TIMConversation> conversations);

        void onMessageReceived(V2TIMMessage message);

        void onMessageRevoked(V2TIMMessage message, boolean revokeByAdmin, String revokedBy);

        void onMessageRead(V2TIMMessage message);

        void onGroupDismissed(String groupId);

        void onGroupKicked(String groupId);

        void onGroupQuit(String groupId);

        void onMembersInvited(String groupId, List<V2TIMGroupMemberInfo> members);

        void onMemberAdded(String groupId, V2TIMGroupMemberInfo member);

        void onMemberInfoChanged(String groupId, V2TIMGroupMemberInfo member, String extra);
    }

    /**
     * Every callback has an empty body, so a subclass overrides only the events it cares about and
     * ignores the rest.
     */
    public static abstract class MessageListenerAdapter implements MessageListener {

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversations) {
        }

        @Override
        public void onMessageReceived(V2TIMMessage message) {
        }

        @Override
        public void onMessageRevoked(V2TIMMessage message, boolean revokeByAdmin, String revokedBy) {
        }

        @Override
        public void onMessageRead(V2TIMMessage message) {
        }

        @Override
        public void onGroupDismissed(String groupId) {
        }

        @Override
        public void onGroupKicked(String groupId) {
        }

        @Override
        public void onGroupQuit(String groupId) {
        }

        @Override
        public void onMembersInvited(String groupId, List<V2TIMGroupMemberInfo> members) {
        }

        @Override
        public void onMemberAdded(String groupId, V2TIMGroupMemberInfo member) {
        }

        @Override
        public void onMemberInfoChanged(String groupId, V2TIMGroupMemberInfo member, String extra) {
        }
    }

    /**
     * Appends without a null check. A null entry would throw NullPointerException at the next
     * dispatch, and the remaining listeners would not be called.
     */
    public final void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    /**
     * A null code means "not a call", and so does any code other than the three listed. For
     * example, 1000026 gives true and 1000028 gives false. The Integer is unboxed before each
     * comparison, so values are compared, not object identity.
     */
    public final boolean isCallMessage(V2TIMMessage message) {
        Integer code = getMessageCode(message);
        if (code != null) {
            return (code == 1000025 || code == 1000026 || code == 1000027);
        }
        return false;
    }

    public abstract boolean isSupported(V2TIMMessage v2TIMMessage);

    /**
     * May return null. isCallMessage treats null as a non-call message rather than unboxing it.
     */
    public abstract Integer getMessageCode(V2TIMMessage v2TIMMessage);

    public abstract void sendMessage(V2TIMMessage message, V2TIMCallback callback);

    public abstract String sendTextMessage(V2TIMMessage message, String text, String userId, V2TIMValueCallback<V2TIMMessage> callback);

    public abstract String sendCustomMessage(V2TIMMessage message, String customData, String customExtension, V2TIMValueCallback<V2TIMMessage> callback);

    public abstract void deleteConversation(String conversationId, V2TIMCallback callback);

    public abstract void clearHistory(String userId, V2TIMCallback callback);

    public abstract CharSequence getPreviewText(V2TIMMessage message);

    /**
     * Iterating a snapshot lets a callback call addListener without
     * ConcurrentModificationException. A listener added during a dispatch first hears the next
     * event. An exception from one listener stops delivery to the listeners after it.
     */
    public void dispatchConversationChanged(List<V2TIMConversation> conversations) {
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onConversationChanged(conversations);
        }
    }

    public void dispatchMessageReceived(V2TIMMessage message) {
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageReceived(message);
        }
    }

    /**
     * Passes the revoke flag and the revoker string through unchanged. Listeners receive the same
     * message object.
     */
    public void dispatchMessageRevoked(V2TIMMessage message, boolean revokeByAdmin, String revokedBy) {
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageRevoked(message, revokeByAdmin, revokedBy);
        }
    }

    public void dispatchMessageRead(V2TIMMessage message) {
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageRead(message);
        }
    }

    public void dispatchGroupDismissed(String groupId) {
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onGroupDismissed(groupId);
        }
    }

    public void dispatchGroupKicked(String groupId) {
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onGroupKicked(groupId);
        }
    }

    public void dispatchGroupQuit(String groupId) {
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onGroupQuit(groupId);
        }
    }

    /**
     * Every listener receives the same members list instance, so a change one listener makes is
     * seen by the listeners after it.
     */
    public void dispatchMembersInvited(String groupId, List<V2TIMGroupMemberInfo> members) {
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onMembersInvited(groupId, members);
        }
    }

    public void dispatchMemberAdded(String groupId, V2TIMGroupMemberInfo member) {
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onMemberAdded(groupId, member);
        }
    }

    public void dispatchMemberInfoChanged(String groupId, V2TIMGroupMemberInfo member, String extra) {
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onMemberInfoChanged(groupId, member, extra);
        }
    }
}
