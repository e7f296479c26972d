/*
 * Static hook for a PrivateChatActivity.Handler; its empty body does nothing.
 */
package app.chat.listeners;

import com.evdarex.sliao.ui.message.PrivateChatActivity;

public final class ChatEmptyHandler {
    public static void handle(PrivateChatActivity.Handler handler) {
    }
}
