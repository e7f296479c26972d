// Stand-in for the Tencent IM SDK: makes, sends, finds and reads messages of the in-memory IM
// (see LocalImServer). Element files stay where the sender has them; downloads copy them.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text), null);
    }

    /** A group text that mentions the listed user ids. */
    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text), atUserList);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data), null);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath), null);
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE, new V2TIMFileElem(filePath, fileName), null);
    }

    public V2TIMMessage createMergerMessage(List<V2TIMMessage> messageList, String title, List<String> abstractList,
                                           String compatibleText) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_MERGER,
                new V2TIMMergerElem(messageList, title, abstractList), null);
    }

    /**
     * Sends to receiver, or to the members of groupID when it is set; returns the message id.
     * Priority, online-only and push settings make no difference here.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        LocalImServer server = LocalImServer.getInstance();
        String sender = V2TIMManager.getInstance().getLoginUser();
        java.util.function.BiFunction<String, String, String> hook = server.sendHook;
        // A text or picture to a user is first paid for on the app's server.
        boolean paid = hook != null && sender != null && groupID == null && receiver != null && !receiver.isEmpty()
                && message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        String error = paid ? hook.apply(sender, receiver) : null;
        error = error != null ? error : server.send(sender, message, receiver, groupID);
        server.reply(callback, error, message);
        return message.getMsgID();
    }

    /** Messages before lastMsg (the latest when null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg, callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead("group_" + groupID, callback);
    }

    /** The login user's messages with these ids; unknown ids are left out. */
    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        LocalImServer server = LocalImServer.getInstance();
        server.reply(callback, user == null ? "not logged in" : null,
                user == null ? null : server.find(user, messageIDList));
    }

    /** Hides the messages from the login user only. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user != null) {
            LocalImServer.getInstance().delete(user, messages);
        }
        LocalImServer.getInstance().reply(callback, user == null ? "not logged in" : null);
    }

    private void history(String convID, int count, V2TIMMessage lastMsg,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        LocalImServer server = LocalImServer.getInstance();
        server.reply(callback, user == null ? "not logged in" : null,
                user == null ? null : server.history(user, convID, count, lastMsg));
    }

    private void markRead(String convID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user != null) {
            LocalImServer.getInstance().markRead(user, convID);
        }
        LocalImServer.getInstance().reply(callback, user == null ? "not logged in" : null);
    }
}
