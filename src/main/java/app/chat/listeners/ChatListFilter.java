/*
 * Implements ChatList.Filter by handing each list to ChatFragment.filterChatItems. On attach it
 * passes itself to ChatEmptyListener.attach, whose body is empty.
 */
package app.chat.listeners;

import com.evdarex.sliao.ui.message.ChatFragment;
import com.evdarex.sliao.ui.message.ChatList;

import java.util.List;

public final class ChatListFilter implements ChatList.Filter {
    @Override
    public final List filter(ChatList recyclerView, List list) {
        return ChatFragment.filterChatItems(recyclerView, list);
    }

    @Override
    public void onAttached() {
        ChatEmptyListener.attach(this);
    }
}
