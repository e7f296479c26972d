/*
 * Static attach hook for a ChatList.Filter; its empty body does nothing.
 */
package app.chat.listeners;

import com.evdarex.sliao.ui.message.ChatList;

public final class ChatEmptyListener {
    public static void attach(ChatList.Filter filter) {
    }
}
