package manager;

import com.evdarex.centralhub.services.config.beans.VersionBean;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;
import com.evdarex.datacenter.http.modules.base.user.account.beans.LoginBean;
import com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans.PayOrderBean;
import com.evdarex.datacenter.http.modules.business.moliao.base.common.beans.DicsBean;
import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.GiftBagBean;
import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.GiftShopBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.common.beans.BanStateBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.common.beans.ExitRetainBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.invitation.beans.UserInfoBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.taskv2.beans.ListV2Bean;
import com.evdarex.datacenter.http.modules.business.moliao.user.vip.beans.PrivilegesBean;
import com.evdarex.datacenter.repository.beans.MoLiaoInvitationIncomeDetailBean;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.datacenter.utils.IDConverterUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.blankj.utilcode.util.Utils;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bean.VisitorPage;
import app.chat.ChatApi;
import app.model.holder.BooleanHolder;
import app.task.BottomTaskInfo;
import app.task.TaskV2Api;
import app.model.holder.LoginEvent;
import app.model.holder.MoLiaoFamilyInfoChangedEvent;
import app.model.holder.SelfFamilyIdChangedEvent;
import app.cache.MoLiaoConfigCache;
import app.model.OftenWordResult;
import async.ApiCall;
import chat.ConversationItem;
import chat.listener.Logger;
import service.ServiceLocator;
import errors.ApiException;
import event.ConversationsChangedEvent;
import event.MoLiaoTaskListChangedEvent;
import event.NewVisitorNumChangedEvent;
import http.HttpClient;
import model.FamilyData;
import model.FamilyItems;
import model.GuardListResponse;
import model.InviteListResult;
import model.RankListResult;
import notice.TipInfo;
import ok.FamilyBadge;
import ok.FamilyInfo;
import ok.UserItem;
import io.reactivex.internal.functions.Functions;
import result.ApiResult;
import user.api.UserApi;

/**
 * The account's requests to the app's server (config, dictionaries, invitations, visitors, guards,
 * families, WeChat, gifts, recharge orders) and the app's one EventBus.
 */
public final class AccountApi {

    private static final AccountApi INSTANCE = new AccountApi();

    private boolean newGiftOpened;
    private BottomTaskInfo bottomTask = new BottomTaskInfo(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    private int newVisitorNum;
    private boolean customerUnread;

    private AccountApi() {
    }

    public static AccountApi getInstance() {
        return INSTANCE;
    }

    public static AccountApi getApi() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return VoiceSocialApplication.getEventBus();
    }

    /**
     * The hall config last fetched, or null before the first fetch.
     */
    public ConfigBean getConfig() {
        return MoLiaoConfigCache.getInstance().getConfig();
    }

    public ConfigBean getCachedConfig() {
        return getConfig();
    }

    /**
     * Fetches the hall config and keeps it in the config cache.
     */
    public ApiCall<ConfigBean> observeConfig() {
        return HttpClient.getInstance().url("/api/hall/config").parse(ConfigBean.class)
                .doOnSuccess(config -> MoLiaoConfigCache.getInstance().setConfig(config));
    }

    /**
     * Whether the current user may use auto-greet.
     */
    public ApiCall<Boolean> observeGreetAuth() {
        return HttpClient.getInstance().url("/api/hall/greet/auth").parse(Boolean.class);
    }

    /**
     * The task bar's tasks as last fetched (none before the first answer). It also fetches them
     * again; the answer is posted as MoLiaoTaskListChangedEvent.
     */
    public BottomTaskInfo getBottomTask() {
        observeTaskList().subscribe(list -> { }, ServiceLocator.get(Logger.class)::logException);
        return bottomTask;
    }

    /**
     * Fetches the task list, keeps the task bar's share of it and posts it as
     * MoLiaoTaskListChangedEvent.
     */
    public ApiCall<ListV2Bean> observeTaskList() {
        return TaskV2Api.fetchTaskList().doOnSuccess(list -> {
            BottomTaskInfo info = new BottomTaskInfo(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            for (ListV2Bean.TaskBean task : list.getTasks()) {
                BottomTaskInfo.TaskItem item = new BottomTaskInfo.TaskItem(task.getStatus(), task.getTotal(), task.getFinished(), task.getReward());
                if (task.getType() == 1) {
                    info.getDailyItems().add(item);
                } else if (task.getType() == 2) {
                    info.getTaskItems().add(item);
                } else if (task.getStatus() == 1) {
                    info.getOnceTasks().add(item);
                }
            }
            bottomTask = info;
            getEventBus().post(new MoLiaoTaskListChangedEvent(info));
        });
    }

    public ApiCall<DicsBean> getDics() {
        return HttpClient.getInstance().url("/api/user/base/dics").parse(DicsBean.class);
    }

    public ApiCall<PrivilegesBean> getVipPrivileges() {
        return HttpClient.getInstance().url("/api/user/vip/privileges").parse(PrivilegesBean.class);
    }

    public ApiCall<BanStateBean> getUserBanStates(List<Long> userIds) {
        return UserApi.getBanState(userIds);
    }

    /**
     * Binds the current user to the inviter whose code this is.
     */
    public ApiCall<Boolean> bindCode(String code) {
        return HttpClient.getInstance().url("/api/user/invitation/bind").params(params("code", code)).parse(Boolean.class);
    }

    public ApiCall<UserInfoBean> getInvitationInfo() {
        return HttpClient.getInstance().url("/api/user/invitation/info").parse(UserInfoBean.class);
    }

    public ApiCall<String> getShareLink() {
        return HttpClient.getInstance().url("/api/user/invitation/share_link").parse(String.class);
    }

    public ApiCall<com.evdarex.datacenter.http.modules.business.moliao.user.invitation.beans.InfoBean> getSummary() {
        return HttpClient.getInstance().url("/api/user/invitation/summary")
                .parse(com.evdarex.datacenter.http.modules.business.moliao.user.invitation.beans.InfoBean.class);
    }

    public ApiCall<MoLiaoInvitationIncomeDetailBean> getIncome(int page, int pageSize) {
        return HttpClient.getInstance().url("/api/user/invitation/income")
                .params(params("page", page, "pageSize", pageSize)).parse(MoLiaoInvitationIncomeDetailBean.class);
    }

    /**
     * The invited users after the cursor (none for the first page).
     */
    public ApiCall<InviteListResult> getInvites(Long cursor, int num) {
        Map<String, Object> params = params("num", num);
        if (cursor != null) {
            params.put("cursor", cursor);
        }
        return HttpClient.getInstance().url("/api/user/invitation/invites").params(params).parse(InviteListResult.class);
    }

    public ApiCall<RankListResult> getRank(int page, int pageSize) {
        return HttpClient.getInstance().url("/api/user/invitation/rank")
                .params(params("page", page, "pageSize", pageSize)).parse(RankListResult.class);
    }

    /**
     * The number of the current user's visitors.
     */
    public ApiCall<com.evdarex.datacenter.http.modules.business.moliao.user.visit.beans.InfoBean> getVisitorInfo() {
        return HttpClient.getInstance().url("/api/user/visit/info")
                .parse(com.evdarex.datacenter.http.modules.business.moliao.user.visit.beans.InfoBean.class);
    }

    public ApiCall<VisitorPage> getVisitorPage(int page, int pageSize) {
        return HttpClient.getInstance().url("/api/user/visit/list")
                .params(params("page", page, "pageSize", pageSize)).parse(VisitorPage.class);
    }

    /**
     * Takes the count of visits not yet seen from the server and posts it as
     * NewVisitorNumChangedEvent.
     */
    public ApiCall<Integer> fetchNewVisitorNum() {
        return getVisitorInfo().map(info -> {
            newVisitorNum = info.getUnreadCount();
            getEventBus().post(new NewVisitorNumChangedEvent(newVisitorNum));
            return newVisitorNum;
        });
    }

    /**
     * Takes customerUnread from the unread count of the chat with the customer service account.
     */
    public void fetchCustomerUnread() {
        ChatApi.fetchCustomerService().subscribe(service -> V2TIMManager.getConversationManager()
                .getConversationList(0, 1000, new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        customerUnread = false;
                        for (V2TIMConversation conversation : result.getConversationList()) {
                            if (IDConverterUtil.getIMIdByUserId(service.getUserId()).equals(conversation.getUserID())) {
                                customerUnread = conversation.getUnreadCount() > 0;
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ServiceLocator.get(Logger.class).logException(new ApiException(code, desc));
                    }
                }), ServiceLocator.get(Logger.class)::logException);
    }

    public ApiCall<Boolean> markVisitorsRead() {
        return HttpClient.getInstance().url("/api/user/visit/read").parse(Boolean.class).doOnSuccess(read -> {
            newVisitorNum = 0;
            getEventBus().post(new NewVisitorNumChangedEvent(0));
        });
    }

    public ApiCall<GuardListResponse> getUserGuards(long userId, int page, int pageSize) {
        return HttpClient.getInstance().url("/api/user/intimacy/guard_self")
                .params(params("userId", userId, "pageNo", page, "pageSize", pageSize)).parse(GuardListResponse.class);
    }

    public ApiCall<GuardListResponse> getAllGuards(int page, int pageSize) {
        return HttpClient.getInstance().url("/api/user/intimacy/guard_others")
                .params(params("pageNo", page, "pageSize", pageSize)).parse(GuardListResponse.class);
    }

    public ApiCall<OftenWordResult> getOftenWords(int num) {
        return HttpClient.getInstance().url("/api/user/often_words").params(params("num", num)).parse(OftenWordResult.class);
    }

    /**
     * Adds a quick word of the user's own, which the user may delete later.
     */
    public ApiCall<Boolean> addWord(String word) {
        return HttpClient.getInstance().url("/api/user/often_words/add").params(params("word", word)).parse(Boolean.class);
    }

    /**
     * Whether the chat's gift button shows its "new" badge.
     */
    public boolean isNewGiftOpened() {
        return newGiftOpened;
    }

    /**
     * The gift button was tapped: its "new" badge goes, which is posted as a BooleanHolder.
     */
    public void refreshState() {
        if (newGiftOpened) {
            newGiftOpened = false;
            getEventBus().post(new BooleanHolder(false));
        }
    }

    /**
     * Whether a finished task waits for its reward to be claimed.
     */
    public ApiCall<Boolean> watchTaskRedPacket() {
        return HttpClient.getInstance().url("/api/user/task_v2/red_packet").parse(Boolean.class);
    }

    public ApiCall<com.evdarex.datacenter.http.modules.business.moliao.user.wechat.beans.InfoBean> getWechatInfo() {
        return HttpClient.getInstance().url("/api/user/wechat/info")
                .parse(com.evdarex.datacenter.http.modules.business.moliao.user.wechat.beans.InfoBean.class);
    }

    /**
     * Sets the price of the current user's WeChat and, when not null, a new WeChat id for review.
     */
    public ApiCall<ApiResult<com.evdarex.datacenter.http.modules.business.moliao.user.wechat.beans.InfoBean>> setWechat(String wechat, long price) {
        Map<String, Object> params = params("price", price);
        if (wechat != null) {
            params.put("wechat", wechat);
        }
        return HttpClient.getInstance().url("/api/user/wechat/set").params(params)
                .parseResult(com.evdarex.datacenter.http.modules.business.moliao.user.wechat.beans.InfoBean.class);
    }

    public ApiCall<Boolean> clearConversation(long userId) {
        return HttpClient.getInstance().url("/api/im/conversation/clear").params(params("userId", userId)).parse(Boolean.class)
                .doOnSuccess(cleared -> deleteImConversation("c2c_" + IDConverterUtil.getIMIdByUserId(userId)));
    }

    public ApiCall<GiftBagBean> getGiftBag(long userId, long page, int order, int size) {
        return HttpClient.getInstance().url("/api/hall/gift/bag")
                .params(params("userId", userId, "page", page, "order", order, "size", size)).parse(GiftBagBean.class);
    }

    public ApiCall<GiftShopBean> getGiftShop(long userId, long page, int group, int size) {
        return HttpClient.getInstance().url("/api/hall/gift/shop")
                .params(params("userId", userId, "page", page, "group", group, "size", size)).parse(GiftShopBean.class);
    }

    public ApiCall<FamilyInfo> getFamilyInfo(long familyId) {
        return HttpClient.getInstance().url("/api/family/info").params(params("familyId", familyId)).parse(FamilyInfo.class);
    }

    public ApiCall<ApiResult<Object>> setFamilyTopMessage(long familyId, boolean top) {
        return HttpClient.getInstance().url("/api/family/top").params(params("familyId", familyId, "top", top)).parseResult(Object.class);
    }

    public ApiCall<ApiResult<Object>> setFamilyNoDisturb(long familyId, boolean noDisturb) {
        return HttpClient.getInstance().url("/api/family/no_disturb")
                .params(params("familyId", familyId, "noDisturb", noDisturb)).parseResult(Object.class);
    }

    public ApiCall<ApiResult<Object>> quitFamily(long familyId) {
        return HttpClient.getInstance().url("/api/family/quit").params(params("familyId", familyId)).parseResult(Object.class)
                .doOnSuccess(result -> getEventBus().post(new SelfFamilyIdChangedEvent()));
    }

    public ApiCall<ApiResult<Object>> dissolveFamily(long familyId) {
        return HttpClient.getInstance().url("/api/family/dissolve").params(params("familyId", familyId)).parseResult(Object.class)
                .doOnSuccess(result -> getEventBus().post(new SelfFamilyIdChangedEvent()));
    }

    /**
     * Changes the fields given; null ones are left as they are.
     */
    public ApiCall<ApiResult<Object>> updateFamily(long familyId, String name, FamilyBadge badge, String desc, String notice,
                                                   Boolean isPublic, Boolean prohibitVisitorSpiking, Boolean noCheckJoin) {
        Map<String, Object> body = params("familyId", familyId, "name", name, "badge", badge, "desc", desc, "notice", notice,
                "isPublic", isPublic, "prohibitVisitorSpiking", prohibitVisitorSpiking, "noCheckJoin", noCheckJoin);
        return HttpClient.getInstance().url("/api/family/update").jsonBody(new Gson().toJson(body)).parseResult(Object.class)
                .doOnSuccess(result -> getEventBus().post(new MoLiaoFamilyInfoChangedEvent()));
    }

    public ApiCall<PayOrderBean> createRechargeOrder(String packageName, long goodsId, int payType, Long couponId) {
        Map<String, Object> params = params("packageName", packageName, "goodsId", goodsId, "payType", payType);
        if (couponId != null) {
            params.put("couponId", couponId);
        }
        return HttpClient.getInstance().url("/api/trans/recharge/create").params(params).parse(PayOrderBean.class);
    }

    public ApiCall<ApiResult<Object>> queryOrderStatus(String orderId, int code) {
        return HttpClient.getInstance().url("/api/trans/recharge/status")
                .params(params("orderId", orderId, "code", code)).parseResult(Object.class);
    }

    /**
     * Sends an SMS code to a phone that has just passed the image captcha.
     */
    public ApiCall<Boolean> sendCode(String phone, String purpose) {
        return HttpClient.getInstance().url("/api/user/login/send_code")
                .params(params("phone", phone, "purpose", purpose)).parse(Boolean.class);
    }

    /**
     * Signs in with the SMS code; a new phone signs up.
     */
    public ApiCall<LoginBean> loginByCode(String phone, String code) {
        return signIn(HttpClient.getInstance().url("/api/user/login/code")
                .params(params("phone", phone, "code", code)).parse(LoginBean.class));
    }

    public ApiCall<LoginBean> loginByPassword(String phone, String password) {
        return signIn(HttpClient.getInstance().url("/api/user/login/password")
                .params(params("phone", phone, "password", password)).parse(LoginBean.class));
    }

    /**
     * A banned account fails with LoginForbiddenException; otherwise the session is kept, the hall
     * config fetched (the home tab reads it) and LoginEvent posted.
     */
    private ApiCall<LoginBean> signIn(ApiCall<LoginBean> call) {
        return call.flatMap(login -> login.getForbidden() != null
                        ? ApiCall.<LoginBean>error(new LoginForbiddenException(login.getForbidden())) : ApiCall.just(login))
                .doOnSuccess(login -> UserRepository.getInstance().setCurrentUser(login.getUser(), login.getToken()))
                .flatMap(login -> observeConfig().map(config -> login))
                .doOnSuccess(login -> getEventBus().post(new LoginEvent()));
    }

    public ApiCall<Boolean> resetPassword(String phone, String code, String password) {
        return HttpClient.getInstance().url("/api/user/login/reset_password")
                .params(params("phone", phone, "code", code, "password", password)).parse(Boolean.class);
    }

    /**
     * Sets the new user's sex (and the name and avatar given, if any) and keeps the changed user.
     */
    public ApiCall<TUser> setSex(int sex, String nickName, String avatar) {
        Map<String, Object> params = params("sex", sex);
        if (nickName != null) {
            params.put("nickName", nickName);
        }
        if (avatar != null) {
            params.put("avatar", avatar);
        }
        return HttpClient.getInstance().url("/api/user/login/set_sex").params(params).parse(TUser.class)
                .doOnSuccess(user -> UserRepository.getInstance().setCurrentUser(user, UserRepository.getInstance().getToken()));
    }

    /**
     * The newest app version.
     */
    public ApiCall<VersionBean> getVersion() {
        return HttpClient.getInstance().url("/api/app/version").parse(VersionBean.class);
    }

    /**
     * Which retention dialog fits when the user leaves the app.
     */
    public ApiCall<ExitRetainBean> getExitRetain() {
        return HttpClient.getInstance().url("/api/user/exit/retain").parse(ExitRetainBean.class);
    }


    /**
     * A page of the family hall: public families, the most members first (type 0) or the newest
     * first (type 1), with the user's own family id.
     */
    public ApiCall<FamilyData.FamilyList> getFamilyList(int type, int pageNo, int pageSize) {
        return HttpClient.getInstance().url("/api/family/list")
                .params(params("type", type, "pageNo", pageNo, "pageSize", pageSize)).parse(FamilyData.FamilyList.class);
    }

    /**
     * Public families by a part of their name or by their id.
     */
    public ApiCall<FamilyData.FamilyList> searchFamily(String keyword) {
        return HttpClient.getInstance().url("/api/family/search").params(params("keyword", keyword)).parse(FamilyData.FamilyList.class);
    }

    public ApiCall<FamilyData> createFamily(String name, String avatar) {
        return HttpClient.getInstance().url("/api/family/create").params(params("name", name, "avatar", avatar))
                .parse(FamilyData.class)
                .doOnSuccess(family -> getEventBus().post(new SelfFamilyIdChangedEvent()));
    }

    public ApiCall<FamilyData> getFamilyDetail(long familyId) {
        return HttpClient.getInstance().url("/api/family/detail").params(params("familyId", familyId)).parse(FamilyData.class);
    }

    /**
     * Joins at once when the family needs no review, otherwise applies; answers the family with
     * the user's new place in it.
     */
    public ApiCall<FamilyData> applyFamily(long familyId) {
        return HttpClient.getInstance().url("/api/family/apply").params(params("familyId", familyId)).parse(FamilyData.class)
                .doOnSuccess(family -> {
                    if (family.getRole() != null) {
                        getEventBus().post(new SelfFamilyIdChangedEvent());
                    }
                });
    }

    /**
     * The family's join applications: all (status -1) or the waiting ones (status 0).
     */
    public ApiCall<FamilyItems> getFamilyApplies(long familyId, int status) {
        return HttpClient.getInstance().url("/api/family/apply/list").params(params("familyId", familyId, "status", status))
                .parse(FamilyItems.class);
    }

    public ApiCall<ApiResult<Object>> handleFamilyApply(long applyId, boolean agree) {
        return HttpClient.getInstance().url("/api/family/apply/handle").params(params("applyId", applyId, "agree", agree))
                .parseResult(Object.class);
    }

    /**
     * Drops the applications already agreed or refused.
     */
    public ApiCall<ApiResult<Object>> clearFamilyApplies(long familyId) {
        return HttpClient.getInstance().url("/api/family/apply/clear").params(params("familyId", familyId)).parseResult(Object.class);
    }

    /**
     * The members whose name holds the keyword (all for an empty one), owner and admins first.
     */
    public ApiCall<FamilyItems> getFamilyMembers(long familyId, String keyword) {
        return HttpClient.getInstance().url("/api/family/members").params(params("familyId", familyId, "keyword", keyword))
                .parse(FamilyItems.class);
    }

    /**
     * Makes a member an admin (role 1) or a plain member again (role 2).
     */
    public ApiCall<ApiResult<Object>> setFamilyMemberRole(long familyId, long userId, int role) {
        return HttpClient.getInstance().url("/api/family/member/role").params(params("familyId", familyId, "userId", userId, "role", role))
                .parseResult(Object.class)
                .doOnSuccess(result -> getEventBus().post(new MoLiaoFamilyInfoChangedEvent()));
    }

    public ApiCall<ApiResult<Object>> removeFamilyMember(long familyId, long userId) {
        return HttpClient.getInstance().url("/api/family/member/remove").params(params("familyId", familyId, "userId", userId))
                .parseResult(Object.class)
                .doOnSuccess(result -> getEventBus().post(new MoLiaoFamilyInfoChangedEvent()));
    }

    /**
     * Hands the patriarch's place to a member; the owner becomes a plain member.
     */
    public ApiCall<ApiResult<Object>> transferFamily(long familyId, long userId) {
        return HttpClient.getInstance().url("/api/family/transfer").params(params("familyId", familyId, "userId", userId))
                .parseResult(Object.class)
                .doOnSuccess(result -> getEventBus().post(new MoLiaoFamilyInfoChangedEvent()));
    }

    /**
     * The members by contribution, highest first.
     */
    public ApiCall<FamilyItems> getFamilyRank(long familyId) {
        return HttpClient.getInstance().url("/api/family/rank").params(params("familyId", familyId)).parse(FamilyItems.class);
    }

    /**
     * The prompt to set a profile picture, while the signed-in user has none.
     */
    public TipInfo getTipInfo() {
        TUser user = UserRepository.getInstance().getCurrentUser();
        if (user == null || (user.getPortrait() != null && !user.getPortrait().isEmpty())) {
            return null;
        }
        return new TipInfo(Utils.getApp().getString(R.string.app_mine_header_tip_title), Utils.getApp().getString(R.string.app_mine_header_tip_content));
    }

    /**
     * Visitors not yet seen, as last counted.
     */
    public int getNewVisitorNum() {
        return newVisitorNum;
    }

    /**
     * Whether the online customer service has a reply not yet read.
     */
    public boolean hasRedDot() {
        return customerUnread;
    }

    /**
     * The users of the private chats last listed on the message tab.
     */
    public List<UserItem> getUserItems() {
        List<UserItem> items = new ArrayList<>();
        for (ConversationItem conversation : ConversationManager.getInstance().getConversations()) {
            items.add(new UserItem(conversation.getUser()));
        }
        return items;
    }

    /**
     * Deletes every conversation of the signed-in user on the IM.
     */
    public void clearAllConversations() {
        V2TIMManager.getConversationManager().getConversationList(0, 1000, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation conversation : result.getConversationList()) {
                    deleteImConversation(conversation.getConversationID());
                }
            }

            @Override
            public void onError(int code, String desc) {
                ServiceLocator.get(Logger.class).logException(new ApiException(code, desc));
            }
        });
    }

    /**
     * Deletes the quick word; true once the request is sent (a failure is shown by the logger).
     */
    public boolean deleteWord(String word) {
        HttpClient.getInstance().url("/api/user/often_words/delete").params(params("word", word)).parse(Boolean.class)
                .subscribe(Functions.emptyConsumer(), ServiceLocator.get(Logger.class)::logException);
        return true;
    }

    private void deleteImConversation(String conversationId) {
        V2TIMManager.getConversationManager().deleteConversation(conversationId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                getEventBus().post(new ConversationsChangedEvent());
            }

            @Override
            public void onError(int code, String desc) {
                ServiceLocator.get(Logger.class).logException(new ApiException(code, desc));
            }
        });
    }

    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
