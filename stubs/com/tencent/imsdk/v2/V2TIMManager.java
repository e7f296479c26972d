// Stand-in for the Tencent IM SDK: entry point of the in-memory IM (see LocalImServer). Login
// takes any user id and signature and delivers the messages sent to that user while it was logged
// out; groups are joined, quit and dismissed on the shared server.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();

    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;

    V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            LocalImServer.getInstance().reply(callback, "empty user id");
            return;
        }
        loginUser = userID;
        LocalImServer.getInstance().reply(callback, null);
        LocalImServer.getInstance().deliverOffline(userID);
        LocalImServer.getInstance().loggedIn(userID);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        LocalImServer.getInstance().reply(callback, null);
    }

    /** The logged-in user id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        groupListeners.add(listener);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        LocalImServer.getInstance().reply(callback, LocalImServer.getInstance().joinGroup(loginUser, groupID));
    }
}
