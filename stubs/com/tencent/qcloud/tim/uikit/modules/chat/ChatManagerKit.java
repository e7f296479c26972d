// Stand-in for the Tencent IM UI kit's chat manager: knows the provider of the chat that is open,
// or null when none is.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;

public class ChatManagerKit {
    private static final ChatManagerKit INSTANCE = new ChatManagerKit();

    private ChatProvider<?> currentProvider;

    public static ChatManagerKit getInstance() {
        return INSTANCE;
    }

    /** Set by the chat screen when it opens, and back to null when it closes. */
    public void setCurrentProvider(ChatProvider<?> provider) {
        currentProvider = provider;
    }

    @SuppressWarnings("unchecked")
    public <T> ChatProvider<T> getCurrentProvider() {
        return (ChatProvider<T>) currentProvider;
    }
}
