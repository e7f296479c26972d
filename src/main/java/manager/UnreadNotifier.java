package manager;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.utils.IDConverterUtil;
import com.evdarex.sliao.ui.message.MessageListView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

import app.model.holder.ConversationTotalUnreadNumChangedEvent;
import app.model.holder.LoginEvent;
import app.model.holder.LogoutEvent;
import app.notification.NotificationHelper;
import chat.ConversationItem;
import chat.listener.Logger;
import service.ServiceLocator;

/**
 * Shows the notification of a private message that the user does not see: when the total unread
 * count grows, the latest conversation has the new message. A chat on screen reads its messages at
 * once, so it has none unread; NotificationHelper holds the messages of the open call's peer.
 */
public class UnreadNotifier {

    private long lastTotal = ConversationManager.getInstance().getTotalUnread();
    private String lastMsgID;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        lastTotal = 0;
    }

    /**
     * The notifications of the user who left go.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        lastTotal = 0;
        NotificationHelper.getInstance().cancelAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationTotalUnreadNumChanged(ConversationTotalUnreadNumChangedEvent event) {
        long total = ConversationManager.getInstance().getTotalUnread();
        if (total > lastTotal) {
            ConversationManager.getInstance().fetchConversations()
                    .subscribe(this::notifyLatest, ServiceLocator.get(Logger.class)::logException);
        }
        lastTotal = total;
    }

    private void notifyLatest(List<ConversationItem> items) {
        if (items.isEmpty()) {
            return;
        }
        V2TIMConversation latest = items.get(0).getConversation();
        V2TIMMessage message = latest.getLastMessage();
        if (latest.getUnreadCount() == 0 || message == null || message.isSelf() || message.getMsgID().equals(lastMsgID)
                || !NotificationHelper.getInstance().isNotifiable(IDConverterUtil.getUserIdByIMId(message.getSender()))) {
            return;
        }
        lastMsgID = message.getMsgID();
        String content = MessageListView.preview(Utils.getApp(), message);
        ConversationManager.getInstance().fetchUsers(Collections.singletonList(items.get(0).getUserId()))
                .subscribe(users -> show(users.isEmpty() ? null : users.get(0), content), ServiceLocator.get(Logger.class)::logException);
    }

    private void show(TUser sender, String content) {
        NotificationHelper.getInstance().showMessageNotification(
                sender != null ? sender.getShowName() : Utils.getApp().getString(R.string.app_name), content);
    }
}
