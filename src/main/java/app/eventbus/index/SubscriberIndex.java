package app.eventbus.index;

import manager.AccountEventManager;
import manager.AutoGreetManager;
import manager.CertifyManager;
import app.notification.ForegroundCallManager;
import manager.IMLimitManager;
import manager.IntimacyLevelManager;
import manager.InvitationRewardManager;
import manager.LevelManager;
import manager.LogoutManager;
import manager.MedalManager;
import manager.NotEnoughMoneyManager;
import manager.PayManager;
import manager.PromptManager;
import manager.RecommendVideoCallManager;
import manager.RoomUserEnterLeaveManager;
import manager.ServerStateManager;
import manager.SystemNotifyManager;
import manager.UpgradeManager;
import manager.UserTaskManager;

import com.evdarex.datacenter.event.BlackOPTEvent;
import com.evdarex.datacenter.notify.ClubCreatedNotify;
import com.evdarex.datacenter.notify.CycleSystemNoticeChangedNotify;
import com.evdarex.datacenter.notify.EggRewardNotify;
import com.evdarex.datacenter.notify.GameBoxCreatedNotify;
import com.evdarex.datacenter.notify.LuckyGiftPondRewardNotify;
import com.evdarex.datacenter.notify.LuckyGiftRewardNotify;
import com.evdarex.datacenter.notify.MoLiaoCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.MoLiaoCallConsumerWillNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.MoLiaoCallCountStartedNotify;
import com.evdarex.datacenter.notify.MoLiaoCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.MoLiaoCallOtherJoinRoomFailedNotify;
import com.evdarex.datacenter.notify.MoLiaoCallRefusedNotify;
import com.evdarex.datacenter.notify.MoLiaoCallRoomAdminCloseNotify;
import com.evdarex.datacenter.notify.MoLiaoCallRoomClosedNotify;
import com.evdarex.datacenter.notify.MoLiaoCallRoomPornNotify;
import com.evdarex.datacenter.notify.MoLiaoCallSuccessNotify;
import com.evdarex.datacenter.notify.MoLiaoMQTTCallTimeoutNotify;
import com.evdarex.datacenter.notify.MoLiaoMQTTCharmLevelChangedNotify;
import com.evdarex.datacenter.notify.MoLiaoMQTTInvitationRewardNotify;
import com.evdarex.datacenter.notify.MoLiaoMQTTLevelChangedNotify;
import com.evdarex.datacenter.notify.MoLiaoMQTTMatchTimeoutNotify;
import com.evdarex.datacenter.notify.MoLiaoMQTTPromptNotify;
import com.evdarex.datacenter.notify.RoomGiftSentNotify;
import com.evdarex.datacenter.notify.RoomUserEnterLeaveNotify;
import com.evdarex.datacenter.notify.SystemNoticeNotify;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.ui.call.dialog.RecommendVideoApplyDialog;
import com.evdarex.sliao.ui.call.dialog.RecommendVideoCallDialog;
import com.evdarex.sliao.ui.call.dialog.VideoAndVoiceApplyDialog;
import com.evdarex.sliao.ui.call.model.CallDirectVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallDirectLantaRenViewModel;
import com.evdarex.sliao.ui.call.model.CallMatchViewModel;
import com.evdarex.sliao.ui.call.model.CallRobotDirectVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallRobotDirectLantaRenViewModel;
import com.evdarex.sliao.ui.call.model.CallRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallLantaRenViewModel;
import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;
import com.evdarex.sliao.ui.home.userTask.UserTaskActivity;
import com.evdarex.sliao.ui.main.ExitUnreadDialog;
import com.evdarex.sliao.ui.main.ExitUserDialog;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.message.ChatFragment;
import com.evdarex.sliao.ui.message.ConversationListFragment;
import com.evdarex.sliao.ui.message.MessageSettingsActivity;
import com.evdarex.sliao.ui.message.MessageTipHelper;
import com.evdarex.sliao.ui.message.PrivateChatActivity;
import com.evdarex.sliao.ui.message.family.FamilyChatActivity;
import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;
import com.evdarex.sliao.ui.message.widget.HeartTitleHelper;
import com.evdarex.sliao.ui.message.widget.UserIntimacyInfoDialog;
import com.evdarex.sliao.ui.mine.AccountSettingsActivity;
import com.evdarex.sliao.ui.mine.EditInformationActivity;
import com.evdarex.sliao.ui.mine.MyVipActivity;
import com.evdarex.sliao.ui.mine.MyVisitorListActivity;
import com.evdarex.sliao.ui.mine.widget.LimitedTimeOfferRechargeDialog;
import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.evdarex.sliao.ui.user.widget.IntimacyLevelUpDialog;
import com.evdarex.sliao.ui.widget.FirstRechargeDiscountCountdownView;

import cs.b_2;
import cs.c_2;
import cs.d_2;
import cs.e_2;

import login.LoginStateObserver;

import app.chat.messages.GroupGiftSentProvider;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import app.chat.ui.DiscountGiftController;

import event.AlwaysServiceOpenedChangedEvent;
import event.AutoGreetStateChangedEvent;
import event.BannerChangedEvent;
import event.CheckUpdEvent;
import event.CommentCreatedEvent;
import event.CommentDeletedEvent;
import event.ConversationTotalUnreadNumChangedEvent;
import event.ConversationsChangedEvent;
import event.CustomConversationsChangedEvent;
import event.DanmakuEvent;
import event.FirstRechargeDiscountDeadlineChangedEvent;
import event.GreetConversationsChangedEvent;
import event.HeartbeatEvent;
import event.IMGreetLimitedEvent;
import event.IMUnreadLimitedEvent;
import event.IMVideoCallRefusedLimitedEvent;
import event.InteractiveUnreadNumChangedEvent;
import event.IntimacyConversationsChangedEvent;
import event.IsNewGiftChangedEvent;
import event.LoginEvent;
import event.LogoutEvent;
import app.model.holder.LongHolder;
import event.MoLiaoCallStateChangedEvent;
import event.MoLiaoCallVideoRoomFirstRemoteVideoDecodedEvent;
import event.MoLiaoCallVideoRoomOtherJoinedEvent;
import event.MoLiaoCallVideoRoomStateChangedEvent;
import event.MoLiaoCallVoiceRoomOtherJoinedEvent;
import event.MoLiaoCallVoiceRoomStateChangedEvent;
import event.MoLiaoChatTaskChangedEvent;
import event.MoLiaoFamilyInfoChangedEvent;
import event.MoLiaoHomeTaskChangedEvent;
import event.MoLiaoMatchStateChangedEvent;
import event.MoLiaoMedalGottenEvent;
import event.MoLiaoMessageTasksChangedEvent;
import event.MoLiaoRecommendVideoCallStateChangedEvent;
import event.MoLiaoServerStateChangedEvent;
import event.MoLiaoTaskListChangedEvent;
import event.MoLiaoUserInfoTasksChangedEvent;
import event.MomentCreatedEvent;
import event.MomentLikeEvent;
import event.NeedCertifyEvent;
import event.NeedRealPersonEvent;
import event.NeedUpgradeEvent;
import event.NewVisitorNumChangedEvent;
import event.NotEnoughMoneyEvent;
import event.PaySuccessEvent;
import event.PrivacyAgreedEvent;
import event.QmdEvent;
import event.RegisterEvent;
import event.ReplyCreatedEvent;
import event.ReplyDeletedEvent;
import event.ResolvedSystemNotifyAddedEvent;
import event.SelfFamilyIdChangedEvent;
import event.SelfInfoChangedEvent;
import event.SelfUserInfoChangedEvent;
import event.SystemNotifyUnreadNumChangedEvent;
import event.UserExtendInfoMemoryCacheChangedEvent;
import event.UserInfoMemoryCacheChangedEvent;
import event.UserIntimacyInfoMemoryCacheChangedEvent;
import event.UserIntimacyLevelUpEvent;
import event.UserOnlineEvent;
import event.UserOnlineInfoMemoryCacheChangedEvent;
import event.VipChangedEvent;
import event.VoiceRoomGiftSentEvent;
import event.VoiceRoomJoinedEvent;
import event.VoiceRoomLeavedEvent;

import app.mine.MineFragment;

import app.dynamic.home.DynamicTabsFragment;

import moment.MomentFeedFragment;
import moment.MomentListFragment;

import app.home.AutoGreetController;
import app.home.HomeFragment;
import home.HomeTaskController;

import callroom.CallRoomEventObserver;
import callroom.CallRoomStateObserver;

import logout.LogoutHandler;

import notify.CallOrderNotifier;

import app.chat.listeners.VisitorListFragment;

import session.SessionManager;

import notice.SystemNoticeManager;

import broadcast.BroadcastNotifyManager;

import task.UserTaskCompletedEvent;

// Maps each subscriber class to its subscriber method info.
public class SubscriberIndex implements d_2 {

    /**
     * final fixes only the reference; the map stays mutable. Because both the map and putIndex are
     * public, any later putIndex call changes what a() returns.
     */
    public static final Map<Class<?>, c_2> SUBSCRIBER_INDEX;

    static{
        // The map must be assigned before any putIndex call below, because putIndex writes through
        // this field. A putIndex moved above this line would hit a null field and fail class
        // initialization. After an ExceptionInInitializerError, later uses of the class fail with
        // NoClassDefFoundError.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, c_2>();

        // All entries are added while the class is being initialized. The JVM completes that
        // before any thread can use the class, so every thread sees the full table. Class literals
        // here load the listed classes without running their static initializers. Method names are
        // plain strings that the compiler never checks against the listed classes. Renaming a
        // handler method therefore means changing its string here by hand.
        putIndex(new b_2(IMLimitManager.class, true, new e_2[]{
                new e_2("onIMUnreadLimited", IMUnreadLimitedEvent.class, ThreadMode.MAIN),
                new e_2("onIMGreetLimited", IMGreetLimitedEvent.class, ThreadMode.MAIN),
                new e_2("onIMVideoCallRefusedLimited", IMVideoCallRefusedLimitedEvent.class, ThreadMode.MAIN),
        }));

        // Five call notifications here carry the same method names in CallVideoRoomViewModel:
        // CountStarted, ConsumerWillNotEnoughMoney, OtherJoinRoomFailed, ConsumerNotEnoughMoney
        // and OtherCloseRoom. The video entry also has its own state, other-joined,
        // first-remote-video and RoomPorn entries.
        putIndex(new b_2(CallLantaRenViewModel.class, true, new e_2[]{
                new e_2("onMoLiaoCallLantaRenStateChanged", MoLiaoCallVoiceRoomStateChangedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallLantaRenOtherJoined", MoLiaoCallVoiceRoomOtherJoinedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallCountStarted", MoLiaoCallCountStartedNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallConsumerWillNotEnoughMoney", MoLiaoCallConsumerWillNotEnoughMoneyNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallOtherJoinRoomFailed", MoLiaoCallOtherJoinRoomFailedNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallConsumerNotEnoughMoney", MoLiaoCallConsumerNotEnoughMoneyNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallOtherCloseRoom", MoLiaoCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(RecommendVideoCallDialog.class, true, new e_2[]{
                new e_2("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
                new e_2("onUserExtendInfoMemoryCacheChanged", UserExtendInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(DynamicTabsFragment.class, true, new e_2[]{
                new e_2("onInteractiveUnreadNumChanged", InteractiveUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new e_2("onBannerChangedEvent", BannerChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(CertifyManager.class, true, new e_2[]{
                new e_2("onNeedCertify", NeedCertifyEvent.class, ThreadMode.MAIN),
                new e_2("onNeedRealPerson", NeedRealPersonEvent.class, ThreadMode.MAIN),
        }));

        // LogoutEvent is listed, always as onLogout, for fifteen classes. They are this one,
        // MedalManager, LogoutHandler, LogoutManager, SystemNotifyManager, LevelManager,
        // VoiceSocialApplication, PromptManager, InvitationRewardManager, SessionManager,
        // SystemNoticeManager, BroadcastNotifyManager, UserTaskManager, IntimacyLevelManager and
        // ForegroundCallManager. Renaming or splitting that event touches every one of these
        // entries.
        putIndex(new b_2(LoginStateObserver.class, true, new e_2[]{
                new e_2("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(UpgradeManager.class, true, new e_2[]{
                new e_2("onNeedUpgrade", NeedUpgradeEvent.class, ThreadMode.MAIN),
        }));

        // onCustomConversationsChangedEventUnreadNumChanged is this class's name for
        // CustomConversationsChangedEvent. ConversationListFragment pairs the same event with
        // onCustomConversationsChanged.
        putIndex(new b_2(MessageSettingsActivity.class, true, new e_2[]{
                new e_2("onSystemNotifyUnreadNumChanged", SystemNotifyUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoMessageTasksChangedEvent", MoLiaoMessageTasksChangedEvent.class, ThreadMode.MAIN),
                new e_2("onNewVisitorNumChanged", NewVisitorNumChangedEvent.class, ThreadMode.MAIN),
                new e_2("onBannerChangedEvent", BannerChangedEvent.class, ThreadMode.MAIN),
                new e_2("onConversationTotalUnreadNumChanged", ConversationTotalUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new e_2("onCustomConversationsChangedEventUnreadNumChanged", CustomConversationsChangedEvent.class, ThreadMode.MAIN),
                new e_2("onQmdEvent", QmdEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(PrivateChatActivity.class, true, new e_2[]{
                new e_2("onMoLiaoChatTaskChanged", MoLiaoChatTaskChangedEvent.class, ThreadMode.MAIN),
                new e_2("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(HomeFragment.class, true, new e_2[]{
                new e_2("onMoLiaoTaskListChanged", MoLiaoTaskListChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(MedalManager.class, true, new e_2[]{
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoMedalGotten", MoLiaoMedalGottenEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(ExitUnreadDialog.class, true, new e_2[]{
                new e_2("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(DiscountGiftController.class, true, new e_2[]{
                new e_2("onIsNewGiftChanged", IsNewGiftChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(CallRoomStateObserver.class, true, new e_2[]{
                new e_2("onMoLiaoCallCountStarted", MoLiaoCallCountStartedNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallOtherCloseRoomNotify", MoLiaoCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallRoomAdminCloseNotify", MoLiaoCallRoomAdminCloseNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallRoomClosedNotify", MoLiaoCallRoomClosedNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallRefusedNotify", MoLiaoCallRefusedNotify.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(FamilyChatActivity.class, true, new e_2[]{
                new e_2("onMoLiaoFamilyInfoChanged", MoLiaoFamilyInfoChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(ExitUserDialog.class, true, new e_2[]{
                new e_2("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
                new e_2("onUserExtendInfoMemoryCacheChanged", UserExtendInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        // onMomentDeleted is paired with LongHolder, a general holder type, not a dedicated event
        // class. UserHomeActivity, MomentFeedFragment and MomentListFragment repeat the same
        // pairing. Changing how moment deletion is posted means updating all four entries.
        putIndex(new b_2(DynamicDetailActivity.class, true, new e_2[]{
                new e_2("onMomentDeleted", LongHolder.class, ThreadMode.MAIN),
                new e_2("onMomentLike", MomentLikeEvent.class, ThreadMode.MAIN),
                new e_2("onCommentCreated", CommentCreatedEvent.class, ThreadMode.MAIN),
                new e_2("onCommentDeleted", CommentDeletedEvent.class, ThreadMode.MAIN),
                new e_2("onReplyCreated", ReplyCreatedEvent.class, ThreadMode.MAIN),
                new e_2("onReplyDeleted", ReplyDeletedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(UserIntimacyInfoDialog.class, true, new e_2[]{
                new e_2("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
                new e_2("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(PayManager.class, true, new e_2[]{
                new e_2("onPaySuccess", PaySuccessEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(UserHomeActivity.class, true, new e_2[]{
                new e_2("onMomentCreated", MomentCreatedEvent.class, ThreadMode.MAIN),
                new e_2("onMomentDeleted", LongHolder.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(RoomUserEnterLeaveManager.class, true, new e_2[]{
                new e_2("onRoomUserEnterLeaveNotify", RoomUserEnterLeaveNotify.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(LogoutHandler.class, true, new e_2[]{
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        // CallDirectVideoRoomViewModel carries the same three entries with the same names. The
        // robot direct variants carry only onMoLiaoCallSuccess.
        putIndex(new b_2(CallDirectLantaRenViewModel.class, true, new e_2[]{
                new e_2("onMoLiaoCallStateChanged", MoLiaoCallStateChangedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallRefused", MoLiaoCallRefusedNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoMQTTCallTimeout", MoLiaoMQTTCallTimeoutNotify.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(LogoutManager.class, true, new e_2[]{
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(IntimacyLevelUpDialog.class, true, new e_2[]{
                new e_2("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        // CallMatchViewModel and both robot direct view models pair MoLiaoCallSuccessNotify with
        // the same method name, onMoLiaoCallSuccess.
        putIndex(new b_2(CallMatchViewModel.class, true, new e_2[]{
                new e_2("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoMatchStateChanged", MoLiaoMatchStateChangedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallSuccess", MoLiaoCallSuccessNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoMQTTMatchTimeout", MoLiaoMQTTMatchTimeoutNotify.class, ThreadMode.MAIN),
        }));

        // MomentListFragment has these seven entries identically. DynamicDetailActivity has the
        // same list without onHeartbeat.
        putIndex(new b_2(MomentFeedFragment.class, true, new e_2[]{
                new e_2("onMomentDeleted", LongHolder.class, ThreadMode.MAIN),
                new e_2("onMomentLike", MomentLikeEvent.class, ThreadMode.MAIN),
                new e_2("onCommentCreated", CommentCreatedEvent.class, ThreadMode.MAIN),
                new e_2("onCommentDeleted", CommentDeletedEvent.class, ThreadMode.MAIN),
                new e_2("onReplyCreated", ReplyCreatedEvent.class, ThreadMode.MAIN),
                new e_2("onReplyDeleted", ReplyDeletedEvent.class, ThreadMode.MAIN),
                new e_2("onHeartbeat", HeartbeatEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(SystemNotifyManager.class, true, new e_2[]{
                new e_2("onResolvedSystemNotifyAdded", ResolvedSystemNotifyAddedEvent.class, ThreadMode.MAIN),
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(LevelManager.class, true, new e_2[]{
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new e_2("onLevelChanged", MoLiaoMQTTLevelChangedNotify.class, ThreadMode.MAIN),
                new e_2("onCharmLevelChanged", MoLiaoMQTTCharmLevelChangedNotify.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(CallDirectVideoRoomViewModel.class, true, new e_2[]{
                new e_2("onMoLiaoCallStateChanged", MoLiaoCallStateChangedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallRefused", MoLiaoCallRefusedNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoMQTTCallTimeout", MoLiaoMQTTCallTimeoutNotify.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(CallRoomViewModel.class, true, new e_2[]{
                new e_2("onLantaRenGiftSent", VoiceRoomGiftSentEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(CallOrderNotifier.class, true, new e_2[]{
                new e_2("onLogin", LoginEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(RecommendVideoCallManager.class, true, new e_2[]{
                new e_2("onMoLiaoRecommendVideoCallStateChanged", MoLiaoRecommendVideoCallStateChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(VoiceSocialApplication.class, true, new e_2[]{
                new e_2("onPrivacyAgreed", PrivacyAgreedEvent.class, ThreadMode.MAIN),
                new e_2("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(ServerStateManager.class, true, new e_2[]{
                new e_2("onMoLiaoServerStateChanged", MoLiaoServerStateChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(HeartTitleHelper.class, true, new e_2[]{
                new e_2("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
                new e_2("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
                new e_2("onUserOnlineInfoMemoryCacheChanged", UserOnlineInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
                new e_2("onUserIntimacyInfoMemoryCacheChanged", UserIntimacyInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(AccountEventManager.class, true, new e_2[]{
                new e_2("onPrivacyAgreed", PrivacyAgreedEvent.class, ThreadMode.MAIN),
                new e_2("onRegister", RegisterEvent.class, ThreadMode.MAIN),
                new e_2("onLogin", LoginEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(FirstRechargeDiscountCountdownView.class, true, new e_2[]{
                new e_2("onFirstRechargeDiscountDeadlineChanged", FirstRechargeDiscountDeadlineChangedEvent.class, ThreadMode.MAIN),
        }));

        // These four entries also appear, under the same names, in MessageSettingsActivity, which
        // adds three more.
        putIndex(new b_2(ChatFragment.class, true, new e_2[]{
                new e_2("onSystemNotifyUnreadNumChanged", SystemNotifyUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoMessageTasksChangedEvent", MoLiaoMessageTasksChangedEvent.class, ThreadMode.MAIN),
                new e_2("onNewVisitorNumChanged", NewVisitorNumChangedEvent.class, ThreadMode.MAIN),
                new e_2("onBannerChangedEvent", BannerChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(VisitorListFragment.class, true, new e_2[]{
                new e_2("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(AccountSettingsActivity.class, true, new e_2[]{
                new e_2("onSelfInfoChanged", SelfInfoChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(MyVipActivity.class, true, new e_2[]{
                new e_2("onVipChanged", VipChangedEvent.class, ThreadMode.MAIN),
                new e_2("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(MomentListFragment.class, true, new e_2[]{
                new e_2("onMomentDeleted", LongHolder.class, ThreadMode.MAIN),
                new e_2("onMomentLike", MomentLikeEvent.class, ThreadMode.MAIN),
                new e_2("onCommentCreated", CommentCreatedEvent.class, ThreadMode.MAIN),
                new e_2("onCommentDeleted", CommentDeletedEvent.class, ThreadMode.MAIN),
                new e_2("onReplyCreated", ReplyCreatedEvent.class, ThreadMode.MAIN),
                new e_2("onReplyDeleted", ReplyDeletedEvent.class, ThreadMode.MAIN),
                new e_2("onHeartbeat", HeartbeatEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(ConversationListFragment.class, true, new e_2[]{
                new e_2("onConversationsChanged", ConversationsChangedEvent.class, ThreadMode.MAIN),
                new e_2("onGreetConversationsChanged", GreetConversationsChangedEvent.class, ThreadMode.MAIN),
                new e_2("onCustomConversationsChanged", CustomConversationsChangedEvent.class, ThreadMode.MAIN),
                new e_2("onIntimacyConversationsChanged", IntimacyConversationsChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(UserTaskActivity.class, true, new e_2[]{
                new e_2("onMoLiaoTaskListChanged", MoLiaoTaskListChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(PromptManager.class, true, new e_2[]{
                new e_2("onMoLiaoMQTTPrompt", MoLiaoMQTTPromptNotify.class, ThreadMode.MAIN),
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(MessageTipHelper.class, true, new e_2[]{
                new e_2("onQmdEvent", QmdEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(AutoGreetController.class, true, new e_2[]{
                new e_2("onAutoGreetStateChanged", AutoGreetStateChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(NotEnoughMoneyManager.class, true, new e_2[]{
                new e_2("onNotEnoughMoney", NotEnoughMoneyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(InvitationRewardManager.class, true, new e_2[]{
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoMQTTInvitationReward", MoLiaoMQTTInvitationRewardNotify.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(MineFragment.class, true, new e_2[]{
                new e_2("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
                new e_2("onNewVisitorNumChanged", NewVisitorNumChangedEvent.class, ThreadMode.MAIN),
                new e_2("onVipChanged", VipChangedEvent.class, ThreadMode.MAIN),
        }));

        // The first string here is onMoLiaoCallVideoRoomStateChange. ForegroundCallManager pairs
        // the same event with onMoLiaoCallVideoRoomStateChanged. Names are per class, so a search
        // for one spelling misses the other.
        putIndex(new b_2(CallVideoRoomViewModel.class, true, new e_2[]{
                new e_2("onMoLiaoCallVideoRoomStateChange", MoLiaoCallVideoRoomStateChangedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallVideoRoomFirstRemoteVideoDecoded", MoLiaoCallVideoRoomFirstRemoteVideoDecodedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallVideoRoomOtherJoined", MoLiaoCallVideoRoomOtherJoinedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallCountStarted", MoLiaoCallCountStartedNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallConsumerWillNotEnoughMoney", MoLiaoCallConsumerWillNotEnoughMoneyNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallOtherJoinRoomFailed", MoLiaoCallOtherJoinRoomFailedNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallConsumerNotEnoughMoney", MoLiaoCallConsumerNotEnoughMoneyNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallOtherCloseRoom", MoLiaoCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallRoomPorn", MoLiaoCallRoomPornNotify.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(MyVisitorListActivity.class, true, new e_2[]{
                new e_2("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(HomeFamilyActivity.class, true, new e_2[]{
                new e_2("onSelfFamilyIdChanged", SelfFamilyIdChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(SessionManager.class, true, new e_2[]{
                new e_2("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(MainActivity.class, true, new e_2[]{
                new e_2("onInteractiveUnreadNumChanged", InteractiveUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new e_2("onSystemNotifyUnreadNumChanged", SystemNotifyUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new e_2("onConversationTotalUnreadNumChanged", ConversationTotalUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new e_2("onNewVisitorNumChanged", NewVisitorNumChangedEvent.class, ThreadMode.MAIN),
                new e_2("onQmdEvent", QmdEvent.class, ThreadMode.MAIN),
                new e_2("onUserOnlineEvent", UserOnlineEvent.class, ThreadMode.MAIN),
                new e_2("onCheckUpdEvent", CheckUpdEvent.class, ThreadMode.MAIN),
                new e_2("onDanmakuEvent", DanmakuEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(CallRobotDirectLantaRenViewModel.class, true, new e_2[]{
                new e_2("onMoLiaoCallSuccess", MoLiaoCallSuccessNotify.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(SystemNoticeManager.class, true, new e_2[]{
                new e_2("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new e_2("onSystemNotice", SystemNoticeNotify.class, ThreadMode.MAIN),
                new e_2("onCycleSystemNoticeChanged", CycleSystemNoticeChangedNotify.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(VideoAndVoiceApplyDialog.class, true, new e_2[]{
                new e_2("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
                new e_2("onUserExtendInfoMemoryCacheChanged", UserExtendInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        // Several method names here do not follow their event class: onGameReward takes
        // EggRewardNotify and onInBlack takes BlackOPTEvent. When tracing a notification, search
        // by event class rather than by method name. Unlike its neighbours, BlackOPTEvent comes
        // from the datacenter event package, not notify.
        putIndex(new b_2(BroadcastNotifyManager.class, true, new e_2[]{
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new e_2("onGameReward", EggRewardNotify.class, ThreadMode.MAIN),
                new e_2("onClubCreated", ClubCreatedNotify.class, ThreadMode.MAIN),
                new e_2("onLuckyGiftReward", LuckyGiftRewardNotify.class, ThreadMode.MAIN),
                new e_2("onLuckyGiftPondReward", LuckyGiftPondRewardNotify.class, ThreadMode.MAIN),
                new e_2("onGameBoxCreated", GameBoxCreatedNotify.class, ThreadMode.MAIN),
                new e_2("onRoomGiftSent", RoomGiftSentNotify.class, ThreadMode.MAIN),
                new e_2("onInBlack", BlackOPTEvent.class, ThreadMode.MAIN),
        }));

        // This is the only entry built without a ThreadMode argument. Every other entry passes
        // ThreadMode.MAIN, EventBus's main-thread mode, explicitly. This entry gets whatever the
        // two-argument constructor supplies. FirstRechargeDiscountCountdownView handles the same
        // event with MAIN spelled out, so don't assume the two are delivered alike.
        putIndex(new b_2(LimitedTimeOfferRechargeDialog.class, true, new e_2[]{
                new e_2("onFirstRechargeDiscountDeadlineChanged", FirstRechargeDiscountDeadlineChangedEvent.class),
        }));

        putIndex(new b_2(UserTaskManager.class, true, new e_2[]{
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new e_2("onUserTaskCompleted", UserTaskCompletedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(CallRobotDirectVideoRoomViewModel.class, true, new e_2[]{
                new e_2("onMoLiaoCallSuccess", MoLiaoCallSuccessNotify.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(IntimacyLevelManager.class, true, new e_2[]{
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new e_2("onUserIntimacyLevelUp", UserIntimacyLevelUpEvent.class, ThreadMode.MAIN),
        }));

        // MoLiaoCallOtherCloseRoomNotify is listed twice here, under onMoLiaoCallOtherCloseRoom
        // and onMoLiaoCallOtherCloseRoomNotify. CallRoomStateObserver uses only the second name
        // and CallLantaRenViewModel only the first. Removing either string here drops only that
        // one pairing.
        putIndex(new b_2(CallRoomEventObserver.class, true, new e_2[]{
                new e_2("onMoLiaoCallOtherCloseRoom", MoLiaoCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallRoomPorn", MoLiaoCallRoomPornNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallOtherCloseRoomNotify", MoLiaoCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallRoomAdminCloseNotify", MoLiaoCallRoomAdminCloseNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallConsumerNotEnoughMoney", MoLiaoCallConsumerNotEnoughMoneyNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallCountStarted", MoLiaoCallCountStartedNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallOtherJoinRoomFailed", MoLiaoCallOtherJoinRoomFailedNotify.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallRoomClosedNotify", MoLiaoCallRoomClosedNotify.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(HomeTaskController.class, true, new e_2[]{
                new e_2("onMoLiaoHomeTaskChangedEvent", MoLiaoHomeTaskChangedEvent.class, ThreadMode.MAIN),
        }));

        // ForegroundCallManager shares onMoLiaoCallStateChanged with the direct view models and
        // onMoLiaoMatchStateChanged with CallMatchViewModel. It shares
        // onMoLiaoCallLantaRenStateChanged with CallLantaRenViewModel; only the video-room name
        // differs from its counterpart.
        putIndex(new b_2(ForegroundCallManager.class, true, new e_2[]{
                new e_2("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new e_2("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new e_2("onAlwaysServiceOpenedChanged", AlwaysServiceOpenedChangedEvent.class, ThreadMode.MAIN),
                new e_2("onLantaRenJoined", VoiceRoomJoinedEvent.class, ThreadMode.MAIN),
                new e_2("onLantaRenLeaved", VoiceRoomLeavedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallStateChanged", MoLiaoCallStateChangedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoMatchStateChanged", MoLiaoMatchStateChangedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallLantaRenStateChanged", MoLiaoCallVoiceRoomStateChangedEvent.class, ThreadMode.MAIN),
                new e_2("onMoLiaoCallVideoRoomStateChanged", MoLiaoCallVideoRoomStateChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(GroupGiftSentProvider.class, true, new e_2[]{
                new e_2("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(AutoGreetManager.class, true, new e_2[]{
                new e_2("onAutoGreetStateChanged", AutoGreetStateChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(EditInformationActivity.class, true, new e_2[]{
                new e_2("onMoLiaoUserInfoTasksChanged", MoLiaoUserInfoTasksChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new b_2(RecommendVideoApplyDialog.class, true, new e_2[]{
                new e_2("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
                new e_2("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Entries are keyed by info.c(), not by a separately passed class. A null info throws
     * NullPointerException at the c() call. If two entries yield the same key, put keeps only the
     * later one, so order in the static block matters only then. The first-argument classes above
     * each appear once.
     */
    public static void putIndex(c_2 info) {
        SUBSCRIBER_INDEX.put(info.c(), info);
    }

    /**
     * Returns null when nothing is stored for the class. Lookup is by Class equality, so a
     * subclass of a listed class does not find its parent's entry through this map. A null
     * argument returns null unless a null key was ever stored.
     */
    @Override
    public c_2 a(Class<?> subscriberClass) {
        c_2 info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // A miss is reported as null, not as an exception, so callers have to handle null.
            return null;
        }
    }
}
