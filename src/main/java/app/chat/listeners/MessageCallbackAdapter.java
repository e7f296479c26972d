package app.chat.listeners;

import com.evdarex.sliao.ui.message.MessageListView;
import com.evdarex.sliao.ui.message.MessageTipHelper;

import java.util.List;

/**
 * Callback bridge: filtering goes to MessageTipHelper.filterIntimacy with the held fragment. A
 * refresh needs nothing more.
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
        return MessageTipHelper.filterIntimacy(messageFragment, view, list);
    }

    @Override
    public void onRefresh()
    {
    }
}
