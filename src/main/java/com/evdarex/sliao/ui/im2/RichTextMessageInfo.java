package com.evdarex.sliao.ui.im2;

import chat.ChatMessage;

/**
 * A system notice row: styled, partly clickable text.
 */
public class RichTextMessageInfo extends ChatMessage {

    private final CharSequence content;

    public RichTextMessageInfo(CharSequence content) {
        setMsgType(RichTextHelper.getInstance().getMsgType());
        this.content = content;
    }

    public CharSequence getContent() {
        return content;
    }
}
