package chat;

/**
 * A row of a chat screen's list: a message of the open chat, or a conversation of the conversation
 * list.
 */
public interface ChatItem {

    /**
     * The user the row is about: the sender of a message, the other user of a conversation.
     */
    long getUserId();
}
