package app.events;

import com.evdarex.datacenter.notify.RoomSeatStandUpNotify;

import data.DressInfoStore;
import data.AccountStore;
import data.LoginStateStore;
import data.SecurityTokenReporter;
import data.SessionStore;
import data.UserExtendInfoStore;
import data.UserInfoStore;
import data.UserMemoryCache;

import java.util.HashMap;
import java.util.Map;

import feature.LoginHandler;
import feature.LogoutHandler;
import feature.ServerConfigHandler;

import manager.AccountApi;
import manager.AccountManager;
import manager.ApiErrorHandler;
import manager.CallStateManager;
import manager.ConfigManager;
import manager.ConversationManager;
import manager.FloatWindowManager;
import manager.GroupManager;
import manager.InteractiveManager;
import manager.LoginStateManager;
import manager.MatchCallManager;
import manager.MatchManager;
import manager.MqttManager;
import manager.SearchHistoryManager;
import manager.ServerConfigManager;
import manager.SessionManager;
import manager.UnreadNotifier;
import manager.UserManager;
import manager.UserRepository;
import manager.VideoCallManager;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import app.model.holder.AdventureConfigChangedEvent;
import app.model.holder.AlwaysServiceOpenedChangedEvent;
import app.model.holder.ApiConfigChangedEvent;
import app.model.holder.BooleanHolder;
import app.model.holder.CallNotifyOpenChangedEvent;
import app.model.holder.ConfigBeanHolder;
import app.model.holder.ConversationTotalUnreadNumChangedEvent;
import app.model.holder.FirstRechargeDiscountDeadlineChangedEvent;
import app.model.holder.GroupInfoChangedEvent;
import app.model.holder.IMGreetLimitedEvent;
import app.model.holder.IMUnreadLimitedEvent;
import app.model.holder.IMVideoCallRefusedLimitedEvent;
import event.SystemNotifyUnreadNumChangedEvent;
import app.model.holder.InteractiveAddedEvent;
import app.model.holder.InteractiveUnreadNumChangedEvent;
import app.model.holder.LoginEvent;
import app.model.holder.LogoutEvent;
import app.model.holder.ModuleForceLogoutEvent;
import app.model.holder.MoLiaoCallStateChangedEvent;
import app.model.holder.MoLiaoConfigChangedEvent;
import app.model.holder.MoLiaoDicsChangedEvent;
import app.model.holder.MoLiaoFamilyInfoChangedEvent;
import app.model.holder.MoLiaoMatchStateChangedEvent;
import app.model.holder.MoLiaoRecommendVideoCallStateChangedEvent;
import app.model.holder.MoLiaoServerStateChangedEvent;
import app.model.holder.MqttNotifyEvent;
import app.model.holder.NeedCertifyEvent;
import app.model.holder.NeedRealPersonEvent;
import app.model.holder.NeedUpgradeEvent;
import app.model.holder.NotEnoughMoneyEvent;
import app.model.holder.PrivacyAgreedEvent;
import app.model.holder.PrivilegeConfigChangedEvent;
import app.model.holder.ReportSecurityTokenEvent;
import app.model.holder.SearchHistoryChangedEvent;
import app.model.holder.SelfDiamondChangedEvent;
import app.model.holder.SelfFamilyIdChangedEvent;
import app.model.holder.SelfInfoChangedEvent;
import app.model.holder.SelfMusicListChangedEvent;
import app.model.holder.SelfUserExtendInfoChangedEvent;
import app.model.holder.SelfUserInfoChangedEvent;
import app.model.holder.ServerConfigChangedEvent;
import app.model.holder.SystemNotifyAddedEvent;
import app.model.holder.TUserDressInfoChangedEvent;
import app.model.holder.TokenInvalidEvent;
import app.model.holder.ToneAddedEvent;
import app.model.holder.ToneOpenedChangedEvent;
import app.model.holder.ToneRemovedEvent;
import app.model.holder.ToneSetEvent;
import app.model.holder.ToneUpdatedEvent;
import app.model.holder.UserDressInfoChangedEvent;
import app.model.holder.UserExtendInfoChangedEvent;
import app.model.holder.UserExtendInfoMemoryCacheChangedEvent;
import app.model.holder.UserInfoChangedEvent;
import app.model.holder.UserInfoMemoryCacheChangedEvent;
import app.model.holder.UserIntimacyInfoMemoryCacheChangedEvent;
import app.model.holder.UserOnlineInfoMemoryCacheChangedEvent;
import app.model.holder.VipChangedEvent;
import app.model.holder.VoiceConfigChangedEvent;
import event.VoiceRoomLeavedEvent;
import app.model.holder.LantaRenRefreshedEvent;

import room.RoomConfigHandler;
import room.RoomMusicPlayer;

import session.SessionHandler;

/**
 * EventBus subscriber index. It maps each subscriber class to the handler methods it declares, so
 * registering that class skips the reflective scan. A bus uses these entries only if the index was
 * added through the EventBus builder's addIndex before the bus was built.
 */
public class SubscriberIndex implements SubscriberInfoIndex {

    /**
     * Keyed by the exact subscriber class. A subclass has no entry here under its own class.
     * Filled by the static block below and by any later register call.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

    static {

        // Each name must match a method declared on that class that takes exactly the listed event
        // type. EventBus resolves the pair with getDeclaredMethod and throws if it is missing, so
        // renaming a handler (including by a shrinker) or changing its parameter breaks
        // registration of the whole class. Entries without a ThreadMode run on the posting thread.
        // MAIN runs inline when the event is posted on the main thread and is queued to the main
        // thread otherwise.
        register(new SimpleSubscriberInfo(LogoutHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(LoginStateStore.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        // These three have no ThreadMode, so they run on whichever thread posts.
        register(new SimpleSubscriberInfo(UserManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSystemNotifyUnreadNumChanged", SystemNotifyUnreadNumChangedEvent.class),
            new SubscriberMethodInfo("onSystemNotifyAdded", SystemNotifyAddedEvent.class),
            new SubscriberMethodInfo("onCallNotifyOpenChanged", CallNotifyOpenChangedEvent.class),
        }));

        // Modes are mixed. The self-info and tone handlers run on the poster's thread, while
        // login, logout, room-left and user-info changes go to the main thread.
        // ConversationManager takes the same UserInfoChangedEvent on the posting thread, so the
        // two can see it on different threads with no fixed order between them.
        register(new SimpleSubscriberInfo(UserRepository.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class),
            new SubscriberMethodInfo("onSelfUserExtendInfoChanged", SelfUserExtendInfoChangedEvent.class),
            new SubscriberMethodInfo("onSelfInfoChanged", SelfInfoChangedEvent.class),
            new SubscriberMethodInfo("onSelfFamilyIdChanged", SelfFamilyIdChangedEvent.class),
            new SubscriberMethodInfo("onSelfDiamondChanged", SelfDiamondChangedEvent.class),
            new SubscriberMethodInfo("onFirstRechargeDiscountDeadlineChanged", FirstRechargeDiscountDeadlineChangedEvent.class),
            new SubscriberMethodInfo("onVipChanged", VipChangedEvent.class),
            new SubscriberMethodInfo("onToneSetted", ToneSetEvent.class),
            new SubscriberMethodInfo("onToneAdded", ToneAddedEvent.class),
            new SubscriberMethodInfo("onToneRemoved", ToneRemovedEvent.class),
            new SubscriberMethodInfo("onToneUpdated", ToneUpdatedEvent.class),
            new SubscriberMethodInfo("onToneOpenedChanged", ToneOpenedChangedEvent.class),
            new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLantaRenLeaved", VoiceRoomLeavedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserInfoChanged", UserInfoChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserExtendInfoChanged", UserExtendInfoChangedEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(UserInfoStore.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserInfoChanged", UserInfoChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(SearchHistoryManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchHistoryChanged", SearchHistoryChangedEvent.class),
        }));

        register(new SimpleSubscriberInfo(InteractiveManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractiveUnreadNumChanged", InteractiveUnreadNumChangedEvent.class),
            new SubscriberMethodInfo("onInteractiveAdded", InteractiveAddedEvent.class),
        }));

        register(new SimpleSubscriberInfo(MatchManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMoLiaoMatchStateChanged", MoLiaoMatchStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoRecommendVideoCallStateChanged", MoLiaoRecommendVideoCallStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoServerStateChanged", MoLiaoServerStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(SessionStore.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(SessionManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(SessionHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        // ConfigBeanHolder is also a holder type: any ConfigBeanHolder posted on the bus reaches
        // onLantaRenConfigChanged.
        register(new SimpleSubscriberInfo(ConfigManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVoiceConfigChanged", VoiceConfigChangedEvent.class),
            new SubscriberMethodInfo("onLantaRenConfigChanged", ConfigBeanHolder.class),
            new SubscriberMethodInfo("onAdventureConfigChanged", AdventureConfigChangedEvent.class),
        }));

        register(new SimpleSubscriberInfo(ConversationManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserInfoChanged", UserInfoChangedEvent.class),
            new SubscriberMethodInfo("onUserExtendInfoChanged", UserExtendInfoChangedEvent.class),
            new SubscriberMethodInfo("onUserTUserDressInfoChanged", TUserDressInfoChangedEvent.class),
        }));

        register(new SimpleSubscriberInfo(AccountStore.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(DressInfoStore.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserDressInfoChanged", UserDressInfoChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        // Unlike most logout handlers here, this onLogout has no ThreadMode and runs on the
        // posting thread. MqttNotifyEvent uses MAIN_ORDERED, which always queues to the main
        // thread, even when posted from it. The poster therefore never runs the handler inline,
        // and notifications are handled in post order. ApiErrorHandler takes the same event in the
        // same mode.
        register(new SimpleSubscriberInfo(MqttManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", LogoutEvent.class),
            new SubscriberMethodInfo("onMQTTTNotify", MqttNotifyEvent.class, ThreadMode.MAIN_ORDERED),
        }));

        // Match, call and server state events fan out to MatchManager, CallStateManager,
        // VideoCallManager and MatchCallManager, all on the main thread. Each of them is invoked
        // once per post.
        register(new SimpleSubscriberInfo(CallStateManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMoLiaoMatchStateChanged", MoLiaoMatchStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoCallStateChanged", MoLiaoCallStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoServerStateChanged", MoLiaoServerStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        // RoomSeatStandUpNotify is received as the event type itself, not wrapped in a holder
        // class.
        register(new SimpleSubscriberInfo(RoomMusicPlayer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelfMusicListChanged", SelfMusicListChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRoomSeatStandUp", RoomSeatStandUpNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLantaRenRefreshed", LantaRenRefreshedEvent.class, ThreadMode.MAIN),
        }));

        // ApiErrorHandler also handles ReportSecurityTokenEvent, so a single post invokes both on
        // the main thread.
        register(new SimpleSubscriberInfo(SecurityTokenReporter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPrivacyAgreed", PrivacyAgreedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReportSecurityTokenEvent", ReportSecurityTokenEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(UnreadNotifier.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConversationTotalUnreadNumChanged", ConversationTotalUnreadNumChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCallNotifyOpenChanged", CallNotifyOpenChangedEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(RoomConfigHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onServerConfigChanged", ServerConfigChangedEvent.class),
        }));

        register(new SimpleSubscriberInfo(FloatWindowManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(VideoCallManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMoLiaoCallStateChanged", MoLiaoCallStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoRecommendVideoCallStateChanged", MoLiaoRecommendVideoCallStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoServerStateChanged", MoLiaoServerStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(UserMemoryCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserExtendInfoMemoryCacheChanged", UserExtendInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserOnlineInfoMemoryCacheChanged", UserOnlineInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserIntimacyInfoMemoryCacheChanged", UserIntimacyInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoFamilyInfoChanged", MoLiaoFamilyInfoChangedEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(GroupManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupInfoChanged", GroupInfoChangedEvent.class),
        }));

        register(new SimpleSubscriberInfo(ServerConfigHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onServerConfigChanged", ServerConfigChangedEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(AccountManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(ServerConfigManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onServerConfigChanged", ServerConfigChangedEvent.class),
            new SubscriberMethodInfo("onApiConfigChanged", ApiConfigChangedEvent.class),
            new SubscriberMethodInfo("onPrivilegeConfigChanged", PrivilegeConfigChangedEvent.class),
        }));

        register(new SimpleSubscriberInfo(UserExtendInfoStore.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserExtendInfoChanged", UserExtendInfoChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(LoginHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(ApiErrorHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTokenInvalid", TokenInvalidEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNeedCertify", NeedCertifyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNeedRealPerson", NeedRealPersonEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNeedUpgrade", NeedUpgradeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotEnoughMoney", NotEnoughMoneyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onIMUnreadLimited", IMUnreadLimitedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onIMGreetLimited", IMGreetLimitedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onIMVideoCallRefusedLimited", IMVideoCallRefusedLimitedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReportSecurityTokenEvent", ReportSecurityTokenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onModuleForceLogout", ModuleForceLogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMQTTTNotify", MqttNotifyEvent.class, ThreadMode.MAIN_ORDERED),
        }));

        register(new SimpleSubscriberInfo(MatchCallManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMoLiaoMatchStateChanged", MoLiaoMatchStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoCallStateChanged", MoLiaoCallStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoRecommendVideoCallStateChanged", MoLiaoRecommendVideoCallStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(PrivacyConsentHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPrivacyAgreed", PrivacyAgreedEvent.class, ThreadMode.MAIN),
        }));

        // Login and logout run on the posting thread here, while LoginStateStore and others take
        // them on the main thread. When posted off the main thread, this handler is not ordered
        // against those.
        register(new SimpleSubscriberInfo(LoginStateManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", LoginEvent.class),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class),
        }));

        // BooleanHolder is a general holder, so every BooleanHolder posted reaches
        // onIsNewGiftChanged. All five handlers here run on the posting thread.
        register(new SimpleSubscriberInfo(AccountApi.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAlwaysServiceOpenedChanged", AlwaysServiceOpenedChangedEvent.class),
            new SubscriberMethodInfo("onIsNewGiftChanged", BooleanHolder.class),
            new SubscriberMethodInfo("onMoLiaoConfigChangedEvent", MoLiaoConfigChangedEvent.class),
            new SubscriberMethodInfo("onMoLiaoDicsChangedEvent", MoLiaoDicsChangedEvent.class),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class),
        }));

    }

    /**
     * Uses put, so registering a class that is already present replaces its earlier entry instead
     * of merging methods. Only lookups made after the call see the change.
     */
    public static void register(SubscriberInfo subscriberInfo) {
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
