/*
 * Builds a static table, once when the class initializes, that tells greenrobot EventBus which
 * handler methods each subscriber class has, which event class each one takes and on which thread
 * it runs, so registration can read a list instead of scanning the class. The static block creates
 * the map first and then calls putIndex once per subscriber class. putIndex keys each record by
 * its subscriber class, and getSubscriberInfo reads the same map back when EventBus asks about a
 * class. Each record names its methods as strings, so every name and parameter type must match a
 * method declared in that class. All but one handler is set to run on the main thread.
 */
package app.eventbus.index;

import app.notification.ForegroundCallManager;
import manager.UpgradeManager;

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
import com.evdarex.sliao.ui.message.MessageListView;
import com.evdarex.sliao.ui.message.MessageSettingsActivity;
import com.evdarex.sliao.ui.message.MessageTipHelper;
import com.evdarex.sliao.ui.message.PrivateChatActivity;
import com.evdarex.sliao.ui.message.family.FamilyChatActivity;
import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;
import com.evdarex.sliao.ui.mine.AccountSettingsActivity;
import com.evdarex.sliao.ui.mine.EditInformationActivity;
import com.evdarex.sliao.ui.mine.MyVipActivity;
import com.evdarex.sliao.ui.mine.MyVisitorListActivity;
import com.evdarex.sliao.ui.mine.widget.LimitedTimeOfferRechargeDialog;
import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.evdarex.sliao.ui.widget.FirstRechargeDiscountCountdownView;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import voicecall.VoiceCallManager;

import app.chat.messages.GroupGiftSentProvider;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import app.chat.ui.DiscountGiftController;

import app.model.holder.AlwaysServiceOpenedChangedEvent;
import event.AutoGreetStateChangedEvent;
import event.BannerChangedEvent;
import event.CheckUpdEvent;
import event.CommentCreatedEvent;
import event.CommentDeletedEvent;
import app.model.holder.ConversationTotalUnreadNumChangedEvent;
import event.ConversationsChangedEvent;
import event.CustomConversationsChangedEvent;
import event.DanmakuEvent;
import app.model.holder.FirstRechargeDiscountDeadlineChangedEvent;
import event.GreetConversationsChangedEvent;
import event.HeartbeatEvent;
import app.model.holder.IMGreetLimitedEvent;
import app.model.holder.IMUnreadLimitedEvent;
import app.model.holder.IMVideoCallRefusedLimitedEvent;
import app.model.holder.InteractiveUnreadNumChangedEvent;
import event.IntimacyConversationsChangedEvent;
import app.model.holder.BooleanHolder;
import app.model.holder.LoginEvent;
import app.model.holder.LogoutEvent;
import app.model.holder.LongHolder;
import app.model.holder.MoLiaoCallStateChangedEvent;
import event.MoLiaoCallVideoRoomFirstRemoteVideoDecodedEvent;
import event.MoLiaoCallVideoRoomOtherJoinedEvent;
import event.MoLiaoCallVideoRoomStateChangedEvent;
import event.MoLiaoCallVoiceRoomOtherJoinedEvent;
import event.MoLiaoCallVoiceRoomStateChangedEvent;
import event.MoLiaoChatTaskChangedEvent;
import app.model.holder.MoLiaoFamilyInfoChangedEvent;
import event.MoLiaoHomeTaskChangedEvent;
import app.model.holder.MoLiaoMatchStateChangedEvent;
import event.MoLiaoMedalGottenEvent;
import event.MoLiaoMessageTasksChangedEvent;
import app.model.holder.MoLiaoRecommendVideoCallStateChangedEvent;
import app.model.holder.MoLiaoServerStateChangedEvent;
import event.MoLiaoTaskListChangedEvent;
import event.MoLiaoUserInfoTasksChangedEvent;
import event.MomentCreatedEvent;
import app.model.holder.NeedCertifyEvent;
import app.model.holder.NeedRealPersonEvent;
import app.model.holder.NeedUpgradeEvent;
import event.NewVisitorNumChangedEvent;
import app.model.holder.NotEnoughMoneyEvent;
import event.PaySuccessEvent;
import app.model.holder.PrivacyAgreedEvent;
import event.QmdEvent;
import event.RegisterEvent;
import event.ReplyCreatedEvent;
import event.ReplyDeletedEvent;
import event.ResolvedSystemNotifyAddedEvent;
import app.model.holder.SelfFamilyIdChangedEvent;
import app.model.holder.SelfInfoChangedEvent;
import app.model.holder.SelfUserInfoChangedEvent;
import event.SystemNotifyUnreadNumChangedEvent;
import app.model.holder.UserExtendInfoMemoryCacheChangedEvent;
import app.model.holder.UserInfoMemoryCacheChangedEvent;
import app.model.holder.UserIntimacyInfoMemoryCacheChangedEvent;
import event.UserIntimacyLevelUpEvent;
import event.UserOnlineEvent;
import app.model.holder.UserOnlineInfoMemoryCacheChangedEvent;
import app.model.holder.VipChangedEvent;
import event.VoiceRoomGiftSentEvent;
import event.VoiceRoomJoinedEvent;
import event.VoiceRoomLeavedEvent;

import app.mine.MineFragment;



import app.home.AutoGreetController;
import app.home.HomeFragment;

import manager.VoiceRoomManager;

import logout.LogoutHandler;

import notify.CallOrderNotifier;

import app.chat.listeners.VisitorListFragment;



import notice.SystemNoticeManager;

import broadcast.BroadcastNotifyManager;

import task.UserTaskCompletedEvent;

// Maps each subscriber class to its subscriber method info.
public class SubscriberIndex implements SubscriberInfoIndex {

    /**
     * final fixes only the reference; the map stays mutable. Because both the map and putIndex are
     * public, any later putIndex call changes what getSubscriberInfo() returns.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static{
        // The map must be assigned before any putIndex call, because putIndex writes straight into
        // it and would throw NullPointerException otherwise. The block holds 44 entries and the
        // map starts at the default capacity of 16 with load factor 0.75. The table therefore
        // grows twice: at the 13th put it goes to 32 buckets, and at the 25th put it goes to 64,
        // where it stays because 44 is under the new threshold of 48.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();


        // The true flag tells EventBus to look at this class's superclasses as well. Each
        // three-argument SubscriberMethodInfo leaves priority 0 and sticky off. The voice-room
        // state event is bound to onMoLiaoCallLantaRenStateChanged rather than to a name built
        // from the event class, so the string must follow the Java method. Five of these names,
        // from count-started to other-close-room, reappear unchanged in CallVideoRoomViewModel.
        putIndex(new SimpleSubscriberInfo(CallLantaRenViewModel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoLiaoCallLantaRenStateChanged", MoLiaoCallVoiceRoomStateChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallLantaRenOtherJoined", MoLiaoCallVoiceRoomOtherJoinedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallCountStarted", MoLiaoCallCountStartedNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallConsumerWillNotEnoughMoney", MoLiaoCallConsumerWillNotEnoughMoneyNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallOtherJoinRoomFailed", MoLiaoCallOtherJoinRoomFailedNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallConsumerNotEnoughMoney", MoLiaoCallConsumerNotEnoughMoneyNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallOtherCloseRoom", MoLiaoCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
        }));

        // ExitUserDialog and VideoAndVoiceApplyDialog declare this same pair of cache-change
        // handlers. A change to either cache event's class or handler name has to be made in all
        // three entries.
        putIndex(new SimpleSubscriberInfo(RecommendVideoCallDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserExtendInfoMemoryCacheChanged", UserExtendInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));



        // LogoutEvent is listed, always as onLogout, for this one, LogoutHandler, VoiceRoomManager,
        // VoiceSocialApplication,
        // SystemNoticeManager, BroadcastNotifyManager and
        // ForegroundCallManager. Renaming or splitting that event touches every one of these
        // entries.
        putIndex(new SimpleSubscriberInfo(VoiceCallManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        // NeedUpgradeEvent appears only here, so a posted upgrade event reaches no other indexed
        // class.
        putIndex(new SimpleSubscriberInfo(UpgradeManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNeedUpgrade", NeedUpgradeEvent.class, ThreadMode.MAIN),
        }));

        // CustomConversationsChangedEvent is bound here to
        // onCustomConversationsChangedEventUnreadNumChanged, while MessageListView binds the same
        // event to onCustomConversationsChanged. Each string has to match the method in its own
        // class, and both handlers are invoked for one post when both objects are registered.
        putIndex(new SimpleSubscriberInfo(MessageSettingsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSystemNotifyUnreadNumChanged", SystemNotifyUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoMessageTasksChangedEvent", MoLiaoMessageTasksChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBannerChangedEvent", BannerChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onConversationTotalUnreadNumChanged", ConversationTotalUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCustomConversationsChangedEventUnreadNumChanged", CustomConversationsChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onQmdEvent", QmdEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onInteractiveUnreadNumChanged", InteractiveUnreadNumChangedEvent.class, ThreadMode.MAIN),
        }));

        // PrivateChatActivity is the only indexed subscriber to MoLiaoChatTaskChangedEvent. Its
        // user-info cache handler shares its name with the dialogs and GroupGiftSentProvider.
        putIndex(new SimpleSubscriberInfo(PrivateChatActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoLiaoChatTaskChanged", MoLiaoChatTaskChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        // UserTaskActivity lists the same event under the same method name. One post of
        // MoLiaoTaskListChangedEvent therefore reaches both classes while both are registered.
        putIndex(new SimpleSubscriberInfo(HomeFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoLiaoTaskListChanged", MoLiaoTaskListChangedEvent.class, ThreadMode.MAIN),
        }));


        // ExitUnreadDialog takes only the user-info cache event. ExitUserDialog takes the
        // extended-info event as well, so the two dialogs are not interchangeable entries.
        putIndex(new SimpleSubscriberInfo(ExitUnreadDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        // BooleanHolder is a general holder type, and this is its only entry in the index.
        // EventBus dispatches by the class of the posted object, so every BooleanHolder posted
        // while this controller is registered lands in onIsNewGiftChanged.
        putIndex(new SimpleSubscriberInfo(DiscountGiftController.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onIsNewGiftChanged", BooleanHolder.class, ThreadMode.MAIN),
        }));

        // Only onMoLiaoCallConsumerNotEnoughMoney uses the five-argument form here, with priority
        // -1 and sticky off. CallLantaRenViewModel and CallVideoRoomViewModel take the same event
        // at priority 0, and EventBus orders a post's subscribers by descending priority. With
        // priorities 0, 0 and -1, the two view models are handed the event before this manager.
        putIndex(new SimpleSubscriberInfo(VoiceRoomManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoLiaoCallCountStarted", MoLiaoCallCountStartedNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallOtherCloseRoomNotify", MoLiaoCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallRoomAdminCloseNotify", MoLiaoCallRoomAdminCloseNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallRoomClosedNotify", MoLiaoCallRoomClosedNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallRefusedNotify", MoLiaoCallRefusedNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallConsumerNotEnoughMoney", MoLiaoCallConsumerNotEnoughMoneyNotify.class, ThreadMode.MAIN, -1, false),
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        // MoLiaoFamilyInfoChangedEvent is listed only for FamilyChatActivity. HomeFamilyActivity
        // listens to SelfFamilyIdChangedEvent instead.
        putIndex(new SimpleSubscriberInfo(FamilyChatActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoLiaoFamilyInfoChanged", MoLiaoFamilyInfoChangedEvent.class, ThreadMode.MAIN),
        }));

        // ExitUserDialog has the same two-entry list as RecommendVideoCallDialog and
        // VideoAndVoiceApplyDialog.
        putIndex(new SimpleSubscriberInfo(ExitUserDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserExtendInfoMemoryCacheChanged", UserExtendInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        // onMomentDeleted is paired with LongHolder, a general holder type, not a dedicated event
        // class. UserHomeActivity repeats the same pairing. Changing how moment deletion is posted
        // means updating both entries.
        putIndex(new SimpleSubscriberInfo(DynamicDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMomentDeleted", LongHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCommentCreated", CommentCreatedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCommentDeleted", CommentDeletedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReplyCreated", ReplyCreatedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReplyDeleted", ReplyDeletedEvent.class, ThreadMode.MAIN),
        }));



        // Dispatch is by event class, so every posted LongHolder reaches onMomentDeleted here and
        // in DynamicDetailActivity whenever either one is registered. onMomentCreated has no
        // counterpart in DynamicDetailActivity.
        putIndex(new SimpleSubscriberInfo(UserHomeActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMomentCreated", MomentCreatedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMomentDeleted", LongHolder.class, ThreadMode.MAIN),
        }));


        // LogoutHandler has a single entry. Its only tie to the bus is the shared LogoutEvent.
        putIndex(new SimpleSubscriberInfo(LogoutHandler.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));

        // CallDirectVideoRoomViewModel carries these same three entries with the same names and
        // events. Edits to the direct-call handlers usually need to be mirrored there.
        putIndex(new SimpleSubscriberInfo(CallDirectLantaRenViewModel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoLiaoCallStateChanged", MoLiaoCallStateChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallRefused", MoLiaoCallRefusedNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoMQTTCallTimeout", MoLiaoMQTTCallTimeoutNotify.class, ThreadMode.MAIN),
        }));



        // MoLiaoCallSuccessNotify is also listed for both robot view models under the same name,
        // onMoLiaoCallSuccess. SelfUserInfoChangedEvent goes to five indexed classes, this one
        // among them.
        putIndex(new SimpleSubscriberInfo(CallMatchViewModel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoMatchStateChanged", MoLiaoMatchStateChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallSuccess", MoLiaoCallSuccessNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoMQTTMatchTimeout", MoLiaoMQTTMatchTimeoutNotify.class, ThreadMode.MAIN),
        }));




        // This list is identical to CallDirectLantaRenViewModel's. ForegroundCallManager also
        // takes MoLiaoCallStateChangedEvent under the same method name.
        putIndex(new SimpleSubscriberInfo(CallDirectVideoRoomViewModel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoLiaoCallStateChanged", MoLiaoCallStateChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallRefused", MoLiaoCallRefusedNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoMQTTCallTimeout", MoLiaoMQTTCallTimeoutNotify.class, ThreadMode.MAIN),
        }));

        // The voice-room gift event is bound to onLantaRenGiftSent. The name follows the Java
        // method rather than the event class, and this is the event's only indexed subscriber.
        putIndex(new SimpleSubscriberInfo(CallRoomViewModel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLantaRenGiftSent", VoiceRoomGiftSentEvent.class, ThreadMode.MAIN),
        }));

        // CallOrderNotifier subscribes to LoginEvent only. Unlike most login subscribers here, it
        // has no LogoutEvent entry in this index.
        putIndex(new SimpleSubscriberInfo(CallOrderNotifier.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
        }));


        // PrivacyAgreedEvent is listed only for the application class. Login and logout come in
        // through the same names the managers use.
        putIndex(new SimpleSubscriberInfo(VoiceSocialApplication.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPrivacyAgreed", PrivacyAgreedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));




        // LimitedTimeOfferRechargeDialog takes the same deadline event under the same name. That
        // entry has no thread mode, so the two handlers can run on different threads for one post.
        putIndex(new SimpleSubscriberInfo(FirstRechargeDiscountCountdownView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFirstRechargeDiscountDeadlineChanged", FirstRechargeDiscountDeadlineChangedEvent.class, ThreadMode.MAIN),
        }));

        // These entries but onNewVisitorNumChanged also appear, under the same names, in
        // MessageSettingsActivity, which adds more.
        putIndex(new SimpleSubscriberInfo(ChatFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSystemNotifyUnreadNumChanged", SystemNotifyUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoMessageTasksChangedEvent", MoLiaoMessageTasksChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNewVisitorNumChanged", NewVisitorNumChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBannerChangedEvent", BannerChangedEvent.class, ThreadMode.MAIN),
        }));

        // Like MyVisitorListActivity, this fragment has a single self-user-info handler.
        // SelfUserInfoChangedEvent is a different class from the SelfInfoChangedEvent used by
        // AccountSettingsActivity.
        putIndex(new SimpleSubscriberInfo(VisitorListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
        }));

        // SelfInfoChangedEvent appears only here. A handler copied from the other self-user-info
        // subscribers must keep this class as its parameter type, or the getDeclaredMethod lookup
        // will not find it.
        putIndex(new SimpleSubscriberInfo(AccountSettingsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSelfInfoChanged", SelfInfoChangedEvent.class, ThreadMode.MAIN),
        }));

        // VipChangedEvent also goes to MineFragment, and SelfUserInfoChangedEvent to four other
        // classes. All of them run on the main thread.
        putIndex(new SimpleSubscriberInfo(MyVipActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onVipChanged", VipChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
        }));


        // Each of the four conversation-list events has its own handler. Only the
        // custom-conversation event is also listed elsewhere, in MessageSettingsActivity under a
        // longer name.
        putIndex(new SimpleSubscriberInfo(MessageListView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onConversationsChanged", ConversationsChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onGreetConversationsChanged", GreetConversationsChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCustomConversationsChanged", CustomConversationsChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onIntimacyConversationsChanged", IntimacyConversationsChangedEvent.class, ThreadMode.MAIN),
        }));

        // This entry matches HomeFragment's, so the task-list event has exactly two indexed
        // subscribers.
        putIndex(new SimpleSubscriberInfo(UserTaskActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoLiaoTaskListChanged", MoLiaoTaskListChangedEvent.class, ThreadMode.MAIN),
        }));


        // QmdEvent is also handled, under the same name, by MessageSettingsActivity and
        // MainActivity. One post reaches all three that are registered.
        putIndex(new SimpleSubscriberInfo(MessageTipHelper.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onQmdEvent", QmdEvent.class, ThreadMode.MAIN),
        }));

        // AutoGreetStateChangedEvent is indexed only for this controller.
        putIndex(new SimpleSubscriberInfo(AutoGreetController.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAutoGreetStateChanged", AutoGreetStateChangedEvent.class, ThreadMode.MAIN),
        }));



        // All three handlers share names with other classes: onSelfUserInfoChanged,
        // onNewVisitorNumChanged (also in ChatFragment and MainActivity) and onVipChanged (also in
        // MyVipActivity).
        putIndex(new SimpleSubscriberInfo(MineFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNewVisitorNumChanged", NewVisitorNumChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onVipChanged", VipChangedEvent.class, ThreadMode.MAIN),
        }));

        // onMoLiaoCallVideoRoomStateChange has no trailing d, unlike ForegroundCallManager's
        // handler for the same event, and the string must match this class's declared method.
        // MoLiaoCallRoomPornNotify is listed only here.
        putIndex(new SimpleSubscriberInfo(CallVideoRoomViewModel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoLiaoCallVideoRoomStateChange", MoLiaoCallVideoRoomStateChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallVideoRoomFirstRemoteVideoDecoded", MoLiaoCallVideoRoomFirstRemoteVideoDecodedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallVideoRoomOtherJoined", MoLiaoCallVideoRoomOtherJoinedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallCountStarted", MoLiaoCallCountStartedNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallConsumerWillNotEnoughMoney", MoLiaoCallConsumerWillNotEnoughMoneyNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallOtherJoinRoomFailed", MoLiaoCallOtherJoinRoomFailedNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallConsumerNotEnoughMoney", MoLiaoCallConsumerNotEnoughMoneyNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallOtherCloseRoom", MoLiaoCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallRoomPorn", MoLiaoCallRoomPornNotify.class, ThreadMode.MAIN),
        }));

        // This entry is the same as VisitorListFragment's.
        putIndex(new SimpleSubscriberInfo(MyVisitorListActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSelfUserInfoChanged", SelfUserInfoChangedEvent.class, ThreadMode.MAIN),
        }));

        // SelfFamilyIdChangedEvent appears only in this entry.
        putIndex(new SimpleSubscriberInfo(HomeFamilyActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSelfFamilyIdChanged", SelfFamilyIdChangedEvent.class, ThreadMode.MAIN),
        }));


        // MainActivity has the longest list apart from ForegroundCallManager's. UserOnlineEvent,
        // CheckUpdEvent and DanmakuEvent are indexed only here, while the unread-count, visitor
        // and Qmd events are shared with the message screens.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onInteractiveUnreadNumChanged", InteractiveUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSystemNotifyUnreadNumChanged", SystemNotifyUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onConversationTotalUnreadNumChanged", ConversationTotalUnreadNumChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNewVisitorNumChanged", NewVisitorNumChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onQmdEvent", QmdEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserOnlineEvent", UserOnlineEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCheckUpdEvent", CheckUpdEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDanmakuEvent", DanmakuEvent.class, ThreadMode.MAIN),
        }));

        // The two robot view models each take only MoLiaoCallSuccessNotify. CallMatchViewModel
        // handles the same event under the same name.
        putIndex(new SimpleSubscriberInfo(CallRobotDirectLantaRenViewModel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoLiaoCallSuccess", MoLiaoCallSuccessNotify.class, ThreadMode.MAIN),
        }));

        // SystemNoticeNotify and CycleSystemNoticeChangedNotify are indexed only here. Login and
        // logout use the same names as the other managers.
        putIndex(new SimpleSubscriberInfo(SystemNoticeManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSystemNotice", SystemNoticeNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCycleSystemNoticeChanged", CycleSystemNoticeChangedNotify.class, ThreadMode.MAIN),
        }));

        // This is the third dialog with the user-info and extended-info cache pair.
        putIndex(new SimpleSubscriberInfo(VideoAndVoiceApplyDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserExtendInfoMemoryCacheChanged", UserExtendInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));

        // Several names differ from their event classes: EggRewardNotify goes to onGameReward, and
        // BlackOPTEvent to onInBlack. Renaming either the method or the class requires editing
        // this entry, because EventBus binds them only through the string and the parameter type.
        putIndex(new SimpleSubscriberInfo(BroadcastNotifyManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onGameReward", EggRewardNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onClubCreated", ClubCreatedNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLuckyGiftReward", LuckyGiftRewardNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLuckyGiftPondReward", LuckyGiftPondRewardNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onGameBoxCreated", GameBoxCreatedNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRoomGiftSent", RoomGiftSentNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onInBlack", BlackOPTEvent.class, ThreadMode.MAIN),
        }));

        // This is the only handler built with the two-argument constructor. EventBus's defaults
        // then give ThreadMode.POSTING, priority 0 and sticky off, so the handler runs on
        // whichever thread posts the deadline event rather than on the main thread.
        putIndex(new SimpleSubscriberInfo(LimitedTimeOfferRechargeDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFirstRechargeDiscountDeadlineChanged", FirstRechargeDiscountDeadlineChangedEvent.class),
        }));


        // This entry matches CallRobotDirectLantaRenViewModel's, down to the method name.
        putIndex(new SimpleSubscriberInfo(CallRobotDirectVideoRoomViewModel.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoLiaoCallSuccess", MoLiaoCallSuccessNotify.class, ThreadMode.MAIN),
        }));




        // ForegroundCallManager shares onMoLiaoCallStateChanged with the direct view models and
        // onMoLiaoMatchStateChanged with CallMatchViewModel. It shares
        // onMoLiaoCallLantaRenStateChanged with CallLantaRenViewModel; only the video-room name
        // differs from its counterpart.
        putIndex(new SimpleSubscriberInfo(ForegroundCallManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAlwaysServiceOpenedChanged", AlwaysServiceOpenedChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLantaRenJoined", VoiceRoomJoinedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLantaRenLeaved", VoiceRoomLeavedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallStateChanged", MoLiaoCallStateChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoMatchStateChanged", MoLiaoMatchStateChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallLantaRenStateChanged", MoLiaoCallVoiceRoomStateChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMoLiaoCallVideoRoomStateChanged", MoLiaoCallVideoRoomStateChangedEvent.class, ThreadMode.MAIN),
        }));

        // GroupGiftSentProvider takes only the user-info cache event, through the same handler
        // name the dialogs and PrivateChatActivity use.
        putIndex(new SimpleSubscriberInfo(GroupGiftSentProvider.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserInfoMemoryCacheChangedEvent.class, ThreadMode.MAIN),
        }));


        // This is the last entry the static block adds. After this, the map holds 44 subscriber
        // classes.
        putIndex(new SimpleSubscriberInfo(EditInformationActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMoLiaoUserInfoTasksChanged", MoLiaoUserInfoTasksChangedEvent.class, ThreadMode.MAIN),
        }));


    }

    /**
     * Entries are keyed by info.getSubscriberClass(), not by a separately passed class. A null info
     * throws NullPointerException at that call. If two entries yield the same key, put keeps only the
     * later one, so order in the static block matters only then. The first-argument classes above
     * each appear once.
     */
    public static void putIndex(SubscriberInfo info) {
        // HashMap.put returns the record it replaces, and that value is dropped here, so a second
        // record for the same class replaces the first without any error.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for each class it inspects during registration. HashMap compares Class
     * objects by identity, so a subclass without its own entry gets null here even when its
     * superclass is listed. A null answer makes EventBus try other indexes or fall back to
     * reflection for that class.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup uses the exact runtime class EventBus passes in. Both sides of the branch
        // below hand back this same value.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A hit means the class has a record from the static block or from a later putIndex call.
        if (info != null) {
            // The record is returned as stored. EventBus resolves its method names to Method
            // objects only when it asks the record for its subscriber methods.
            return info;
        } else {
            // This is reached when no record exists for the class, which tells EventBus that this
            // index has nothing for it.
            return null;
        }
    }
}
