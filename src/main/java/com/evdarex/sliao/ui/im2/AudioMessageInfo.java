package com.evdarex.sliao.ui.im2;

import chat.ChatMessage;

/**
 * A greeting audio row: the audio's URL and its length in milliseconds.
 */
public class AudioMessageInfo extends ChatMessage {

    private final String url;
    private final long duration;

    public AudioMessageInfo(String url, long duration) {
        setMsgType(AudioHelper.getInstance().getMsgType());
        this.url = url;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public long getDuration() {
        return duration;
    }
}
