// Stand-in for the Tencent IM SDK: the login user's conversations on the in-memory IM (see
// LocalImServer), each with its unread count and last message.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        listeners.add(listener);
    }

    /** A page of conversations, latest first; nextSeq is the index to start at (0 first). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        V2TIMConversationResult result = null;
        if (user != null) {
            List<V2TIMConversation> all = LocalImServer.getInstance().conversations(user);
            int from = (int) Math.min(nextSeq, all.size());
            int to = Math.min(from + count, all.size());
            result = new V2TIMConversationResult(all.subList(from, to), to, to == all.size());
        }
        LocalImServer.getInstance().reply(callback, user == null ? "not logged in" : null, result);
    }

    /** Removes the conversation and its messages so far from the login user's list. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user != null) {
            LocalImServer.getInstance().deleteConversation(user, conversationID);
        }
        LocalImServer.getInstance().reply(callback, user == null ? "not logged in" : null);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        LocalImServer.getInstance().reply(callback, user == null ? "not logged in" : null,
                user == null ? null : LocalImServer.getInstance().totalUnread(user));
    }
}
