package manager;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.baseinfo.beans.UsersInfoBean;
import com.evdarex.datacenter.utils.IDConverterUtil;
import com.evdarex.sliao.VoiceSocialApplication;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.model.holder.ConversationTotalUnreadNumChangedEvent;
import app.model.holder.UserInfoMemoryCacheChangedEvent;
import async.ApiCall;
import chat.ConversationItem;
import errors.ApiException;
import event.ConversationsChangedEvent;
import schedulers.SchedulerProvider;
import user.UserInfoApi;

/**
 * The user's private conversations on the IM, with the users they are with, and the users met in
 * chats kept in memory. Conversation changes are posted on the app's EventBus.
 */
public final class ConversationManager {

    private static final ConversationManager INSTANCE = new ConversationManager();

    private final Map<Long, TUser> users = new ConcurrentHashMap<>();
    private long totalUnread;

    private ConversationManager() {
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                getEventBus().post(new ConversationsChangedEvent());
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                getEventBus().post(new ConversationsChangedEvent());
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                totalUnread = totalUnreadCount;
                getEventBus().post(new ConversationTotalUnreadNumChangedEvent());
            }
        });
    }

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return VoiceSocialApplication.getEventBus();
    }

    /**
     * The unread messages of all conversations, as last reported by the IM.
     */
    public long getTotalUnread() {
        return totalUnread;
    }

    /**
     * The users known in memory, in the order asked; null for a user not fetched yet.
     */
    public List<TUser> getUsers(List<Long> userIds) {
        List<TUser> result = new ArrayList<>();
        for (Long id : userIds) {
            result.add(users.get(id));
        }
        return result;
    }

    /**
     * Fetches the users from the server into memory and posts UserInfoMemoryCacheChangedEvent.
     */
    public ApiCall<List<TUser>> fetchUsers(List<Long> userIds) {
        return UserInfoApi.fetchUsersById(userIds).map(bean -> {
            List<TUser> fetched = new ArrayList<>();
            for (UsersInfoBean.UserInfoBean info : bean.getUsers()) {
                if (info.getCode() == 0) {
                    fetched.add(info.toUser());
                    users.put(info.toUser().getUserId(), info.toUser());
                }
            }
            return fetched;
        }).observeOn(SchedulerProvider.mainThread()).doOnSuccess(fetched ->
                getEventBus().post(new UserInfoMemoryCacheChangedEvent(fetched)));
    }

    /**
     * The private conversations, latest first, each with its user when known in memory.
     */
    public ApiCall<List<ConversationItem>> fetchConversations() {
        return ApiCall.<List<ConversationItem>>create(callback -> V2TIMManager.getConversationManager().getConversationList(0, 100,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        List<ConversationItem> items = new ArrayList<>();
                        for (V2TIMConversation conversation : result.getConversationList()) {
                            if (conversation.getType() == V2TIMConversation.V2TIM_C2C) {
                                items.add(new ConversationItem(conversation,
                                        users.get(IDConverterUtil.getUserIdByIMId(conversation.getUserID()))));
                            }
                        }
                        callback.onSuccess(items);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(new ApiException(code, desc));
                    }
                }));
    }
}
