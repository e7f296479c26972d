package manager;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.model.holder.ConversationTotalUnreadNumChangedEvent;
import app.model.holder.UserInfoMemoryCacheChangedEvent;
import async.ApiCall;
import chat.ConversationItem;
import errors.ApiException;
import event.ConversationsChangedEvent;
import http.HttpClient;
import json.JsonSerializer;
import model.GiftWall;
import model.UserRemark;
import io.reactivex.android.schedulers.AndroidSchedulers;
import user.UserInfoApi;

/**
 * The user's private conversations on the IM, with the users they are with, and the users met in
 * chats kept in memory. Conversation changes are posted on the app's EventBus. Also a user's info
 * and extend info, the signed-in user's remarks for users, and their gift walls.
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
        }).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(fetched ->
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
                        conversations = items;
                        callback.onSuccess(items);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(new ApiException(code, desc));
                    }
                }));
    }

    /**
     * The user from the server (also kept in the user cache); fails when there is no such user.
     */
    public ApiCall<TUser> getUserInfo(long userId) {
        return UserInfoApi.fetchUsersById(Collections.singletonList(userId)).map(bean -> {
            UsersInfoBean.UserInfoBean info = bean.getUsers()[0];
            if (info.getCode() != 0) {
                throw new ApiException(info.getCode(), "该用户不存在!");
            }
            return info.toUser();
        });
    }

    /**
     * The extend info of the users, in the order asked.
     */
    public ApiCall<List<TUserExtendInfo>> getUserExtendInfo(List<Long> userIds) {
        return HttpClient.getInstance()
                .url("/api/user/home/extendInfo")
                .jsonBody(new JsonSerializer().toJson(userIds))
                .parse(TUserExtendInfo[].class)
                .map(Arrays::asList);
    }

    /**
     * The signed-in user's remark for the user; its context is null when there is none.
     */
    public ApiCall<UserRemark> getRemark(long userId) {
        return HttpClient.getInstance()
                .url("/api/user/home/remark")
                .params(params(userId))
                .parse(UserRemark.class);
    }

    public ApiCall<Boolean> setRemark(long userId, String remark) {
        Map<String, Object> params = params(userId);
        params.put("remark", remark);
        return HttpClient.getInstance()
                .url("/api/user/home/remark/set")
                .params(params)
                .parse(Boolean.class);
    }

    /**
     * Every gift with how many of it the user has received.
     */
    public ApiCall<GiftWall> getGiftWall(long userId) {
        return HttpClient.getInstance()
                .url("/api/user/home/giftWall")
                .params(params(userId))
                .parse(GiftWall.class);
    }

    private static Map<String, Object> params(long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return params;
    }

    /**
     * The welfare switch: its "switch" entry is "true" while the welfare centre (invite, share) is
     * open.
     */
    public ApiCall<HashMap> getWelfareSwitch() {
        return HttpClient.getInstance().url("/api/user/welfare/switch").parse(HashMap.class);
    }

    /**
     * Marks the signed-in user online.
     */
    public ApiCall<Boolean> getRedPacketState() {
        return UserRepository.getInstance().updMyOnlineState();
    }

    private volatile List<ConversationItem> conversations = new ArrayList<>();

    /**
     * The private conversations as last fetched, latest first.
     */
    public List<ConversationItem> getConversations() {
        return conversations;
    }

    /**
     * The user with this id, as getUserInfo gives it; fails when there is no such user.
     */
    public ApiCall<TUser> getUser(long userId) {
        return getUserInfo(userId);
    }

    /**
     * The users whose nicknames are among the keywords; unknown names are left out.
     */
    public ApiCall<List<TUser>> searchUsers(List<String> keywords) {
        return UserInfoApi.fetchUsersByName(keywords).map(bean -> {
            List<TUser> found = new ArrayList<>();
            for (UsersInfoBean.UserInfoBean info : bean.getUsers()) {
                if (info.getCode() == 0) {
                    found.add(info.toUser());
                }
            }
            return found;
        });
    }
}
