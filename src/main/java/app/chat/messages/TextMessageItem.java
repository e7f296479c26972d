/*
 * Immutable chat message holding the text to show and a stored flag for whether the local user
 * sent it, tagged with message type 100014.
 */
package app.chat.messages;

import chat.ChatMessage;

public class TextMessageItem extends ChatMessage {
    public final CharSequence text;

    public final boolean selfSent;

    public TextMessageItem(CharSequence text, boolean selfSent) {
        setMsgType(100014);
        this.text = text;
        this.selfSent = selfSent;
    }

    public CharSequence getText() {
        return text;
    }

    public boolean isSelfSent() {
        return selfSent;
    }
}
