package app.chat.listeners;

import com.evdarex.sliao.ui.message.MessageListView;
import com.evdarex.sliao.ui.message.MessageTipHelper;

import java.util.List;

/**
 * Callback bridge: filtering goes to MessageTipHelper.t2 with the held fragment. Refresh goes to
 * ChatEmptyListener.a with this adapter.
 */
public final class MessageCallbackAdapter implements MessageListView.Callback
{
    private final MessageTipHelper messageFragment;

    public MessageCallbackAdapter(MessageTipHelper messageFragment)
    {
        this.messageFragment = messageFragment;
    }

    @Override
    public final List filterMessages(MessageListView view, List list)
    {
        return MessageTipHelper.t2(messageFragment, view, list);
    }

    @Override
    public void onRefresh()
    {
        ChatEmptyListener.a(this);
    }
}
