// Stand-in for the Tencent IM SDK: one message of the in-memory IM (see LocalImServer). Messages
// are shared by both sides in this process, so isSelf and getUserID follow the login user.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_MERGER = 10;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    final String msgID;
    final int elemType;
    final V2TIMElem elem;
    final List<String> groupAtUserList;
    String sender;
    String receiver;
    String groupID;
    long timestamp;
    long seq;
    int localCustomInt;

    V2TIMMessage(int elemType, V2TIMElem elem, List<String> groupAtUserList) {
        this.msgID = LocalImServer.getInstance().nextMsgID();
        this.elemType = elemType;
        this.elem = elem;
        this.groupAtUserList = groupAtUserList == null
                ? Collections.<String>emptyList() : new ArrayList<>(groupAtUserList);
        this.sender = V2TIMManager.getInstance().getLoginUser();
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /** The other user of a one-to-one message; null for a group message. */
    public String getUserID() {
        if (groupID != null) {
            return null;
        }
        return isSelf() ? receiver : sender;
    }

    public String getGroupID() {
        return groupID;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    /** Send time in seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public long getSeq() {
        return seq;
    }

    public int getElemType() {
        return elemType;
    }

    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    public V2TIMTextElem getTextElem() {
        return elemType == V2TIM_ELEM_TYPE_TEXT ? (V2TIMTextElem) elem : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return elemType == V2TIM_ELEM_TYPE_CUSTOM ? (V2TIMCustomElem) elem : null;
    }

    public V2TIMImageElem getImageElem() {
        return elemType == V2TIM_ELEM_TYPE_IMAGE ? (V2TIMImageElem) elem : null;
    }

    public V2TIMFileElem getFileElem() {
        return elemType == V2TIM_ELEM_TYPE_FILE ? (V2TIMFileElem) elem : null;
    }

    public V2TIMMergerElem getMergerElem() {
        return elemType == V2TIM_ELEM_TYPE_MERGER ? (V2TIMMergerElem) elem : null;
    }

    /** A value the app keeps with the message on this device (here, in this process). */
    public int getLocalCustomInt() {
        return localCustomInt;
    }

    public void setLocalCustomInt(int localCustomInt) {
        this.localCustomInt = localCustomInt;
    }
}
