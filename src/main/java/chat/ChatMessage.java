package chat;

import com.evdarex.datacenter.utils.IDConverterUtil;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import manager.UserRepository;

/**
 * One row of the open chat: an IM message, or a row the app makes from one (custom messages).
 * The row type decides which holder shows it: the IM element type for plain messages, the
 * provider's type for custom ones.
 */
public class ChatMessage extends MessageInfo implements ChatItem {

    /** Sent, or being sent. */
    public static final int STATUS_SENT = 2;
    /** A file that is being downloaded. */
    public static final int STATUS_DOWNLOADING = 4;
    /** A file that can be downloaded by a tap. */
    public static final int STATUS_UN_DOWNLOAD = 5;
    /** A file that has been downloaded. */
    public static final int STATUS_DOWNLOADED = 6;

    private int msgType;
    private V2TIMMessage timMessage;
    private int status;
    private String dataPath;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean selfSent() {
        return isSelf();
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public V2TIMMessage getMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
        // A message made while the IM is logged out has no sender yet: it is the user's own.
        setSelf(timMessage.isSelf() || timMessage.getSender() == null);
    }

    /**
     * A spare int (custom rows keep their played state in it), kept with the IM message as the UI
     * kit keeps it, so the chat opened again shows it.
     */
    public int getCustomInt() {
        return timMessage == null ? 0 : timMessage.getLocalCustomInt();
    }

    public void setCustomInt(int customInt) {
        timMessage.setLocalCustomInt(customInt);
    }

    /**
     * Send time in seconds.
     */
    public long getMsgTime() {
        return timMessage == null ? 0 : timMessage.getTimestamp();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The local file of an image or file message, or null.
     */
    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    @Override
    public long getUserId() {
        return timMessage.getSender() == null ? UserRepository.getInstance().getCurrentUser().getUserId()
                : IDConverterUtil.getUserIdByIMId(timMessage.getSender());
    }
}
