/*
 * Builds a static lookup table that tells EventBus, for each subscriber class, which methods
 * receive which event types and on which thread, so EventBus need not find them by reflection. The
 * static block builds one SimpleSubscriberInfo per class and stores it with register.
 * getSubscriberInfo answers EventBus's query by class from that map. Every entry passes true for
 * the superclass-check flag. Each method name must match a real method in its class, taking the
 * given event type.
 */
package app.events;

import com.evdarex.datacenter.notify.MoLiaoCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.MoLiaoCallCountStartedNotify;
import com.evdarex.datacenter.notify.MoLiaoCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.MoLiaoCallRoomPornNotify;
import com.evdarex.datacenter.notify.RoomSeatStandUpNotify;
import com.evdarex.sliao.VoiceSocialApplication;


import java.util.HashMap;
import java.util.Map;

import logout.LogoutHandler;

import manager.AccountApi;
import manager.ConfigManager;
import manager.ConversationManager;
import manager.FloatWindowManager;
import manager.InteractiveManager;
import manager.UnreadNotifier;
import manager.UserManager;
import manager.UserRepository;
import core.VideoCallManager;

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



public class SubscriberIndex implements SubscriberInfoIndex {

    /**
     * Keyed by subscriber class and filled by the static initializer before any lookup.
     * Registering the same class again replaces its earlier entry, because HashMap.put keeps only
     * the last value.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

    static {

        // ThreadMode.MAIN means EventBus runs onLogout on the Android main thread. It calls
        // directly when the post comes from the main thread, and otherwise queues the call there.
        register(new SimpleSubscriberInfo(LogoutHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));


        // These three have no ThreadMode, so they run on whichever thread posts.
        register(new SimpleSubscriberInfo(UserManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSystemNotifyUnreadNumChanged", SystemNotifyUnreadNumChangedEvent.class),
            new SubscriberMethodInfo("onSystemNotifyAdded", SystemNotifyAddedEvent.class),
            new SubscriberMethodInfo("onCallNotifyOpenChanged", CallNotifyOpenChangedEvent.class),
        }));

        // Mixes delivery modes. The first twelve entries, from onSelfUserInfoChanged through
        // onToneOpenedChanged, take the default posting-thread mode. The last five run on the main
        // thread. The name onToneSetted is used as written and must match the method in
        // UserRepository exactly, or the lookup for that entry fails.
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

        // Both entries use the default mode, so the handlers run synchronously on whatever thread
        // posts the interactive events.
        register(new SimpleSubscriberInfo(InteractiveManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractiveUnreadNumChanged", InteractiveUnreadNumChangedEvent.class),
            new SubscriberMethodInfo("onInteractiveAdded", InteractiveAddedEvent.class),
        }));

        // ConfigBeanHolder is also a holder type: any ConfigBeanHolder posted on the bus reaches
        // onLantaRenConfigChanged.
        register(new SimpleSubscriberInfo(ConfigManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVoiceConfigChanged", VoiceConfigChangedEvent.class),
            new SubscriberMethodInfo("onLantaRenConfigChanged", ConfigBeanHolder.class),
            new SubscriberMethodInfo("onAdventureConfigChanged", AdventureConfigChangedEvent.class),
        }));

        // Receives UserInfoChangedEvent and UserExtendInfoChangedEvent on the posting thread,
        // while UserRepository gets the same two events on the main thread. For a post made off
        // the main thread, this handler can therefore run before or after UserRepository's.
        register(new SimpleSubscriberInfo(ConversationManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserInfoChanged", UserInfoChangedEvent.class),
            new SubscriberMethodInfo("onUserExtendInfoChanged", UserExtendInfoChangedEvent.class),
            new SubscriberMethodInfo("onUserTUserDressInfoChanged", TUserDressInfoChangedEvent.class),
        }));

        // All three handlers run on the main thread. Login, logout and the unread-count change are
        // therefore handled in post order when they are posted from the main thread.
        register(new SimpleSubscriberInfo(UnreadNotifier.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConversationTotalUnreadNumChanged", ConversationTotalUnreadNumChangedEvent.class, ThreadMode.MAIN),
        }));

        // The notify types are posted directly as events. The not-enough-money entry uses the
        // five-argument form: priority -1 puts it after default-priority (0) subscribers of that
        // event in the same delivery mode, and false marks it as not sticky.
        register(new SimpleSubscriberInfo(FloatWindowManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoCallCountStarted", MoLiaoCallCountStartedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoCallOtherCloseRoom", MoLiaoCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoCallConsumerNotEnoughMoney", MoLiaoCallConsumerNotEnoughMoneyNotify.class, ThreadMode.MAIN, -1, false),
            new SubscriberMethodInfo("onMoLiaoCallRoomPorn", MoLiaoCallRoomPornNotify.class, ThreadMode.MAIN),
        }));

        // Every handler runs on the main thread, including its own onLogout. This makes it one of
        // the five LogoutEvent subscribers here that use MAIN.
        register(new SimpleSubscriberInfo(VideoCallManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMoLiaoCallStateChanged", MoLiaoCallStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoRecommendVideoCallStateChanged", MoLiaoRecommendVideoCallStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoLiaoServerStateChanged", MoLiaoServerStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));










        // Only onPrivacyAgreed is listed, delivered on the main thread. The handler takes effect
        // only if the VoiceSocialApplication instance has been registered with the bus.
        register(new SimpleSubscriberInfo(VoiceSocialApplication.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPrivacyAgreed", PrivacyAgreedEvent.class, ThreadMode.MAIN),
        }));


        // All five entries use the default posting-thread mode. onLogout here therefore runs
        // synchronously on the posting thread, unlike the other LogoutEvent subscribers.
        // BooleanHolder is a general holder type, so any BooleanHolder posted on the bus reaches
        // onIsNewGiftChanged.
        register(new SimpleSubscriberInfo(AccountApi.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAlwaysServiceOpenedChanged", AlwaysServiceOpenedChangedEvent.class),
            new SubscriberMethodInfo("onIsNewGiftChanged", BooleanHolder.class),
            new SubscriberMethodInfo("onMoLiaoConfigChangedEvent", MoLiaoConfigChangedEvent.class),
            new SubscriberMethodInfo("onMoLiaoDicsChangedEvent", MoLiaoDicsChangedEvent.class),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class),
        }));

    }

    /**
     * The subscriber class reported by the info object is the key, so the class passed to
     * SimpleSubscriberInfo decides which lookup returns this entry.
     */
    public static void register(SubscriberInfo subscriberInfo) {
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * Matches the exact class only, so a subclass of a listed class gets null. A null result makes
     * EventBus's method finder scan that class by reflection instead.
     */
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
