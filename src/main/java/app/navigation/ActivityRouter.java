/*
 * Keeps an app-wide record of live activities and offers one method per screen that builds that
 * screen's Intent and opens it. The constructor registers Application lifecycle callbacks. These
 * add each newly created activity to a shared list and take destroyed ones out. When a chat or
 * call screen is created, every screen opened since the first earlier screen of the same group is
 * finished first, so at most one chat chain or call chain stays on the stack. Most open methods
 * fill the Intent extras through the target screen's own createArgs helper and hand the Intent to
 * ActivityStarter. One user-profile path checks the server for a ban before opening.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;
import com.evdarex.datacenter.http.modules.business.moliao.user.common.beans.BanStateBean;
import com.evdarex.sliao.ui.SplashActivity;
import com.evdarex.sliao.ui.beauty.activities.FUChatActivity;
import com.evdarex.sliao.ui.call.view.CallVideoRoomActivity;
import com.evdarex.sliao.ui.call.view.CallLantaRenActivity;
import com.evdarex.sliao.ui.call.view.VideoMatchActivity;
import com.evdarex.sliao.ui.call.view.VoiceMatchActivity;
import com.evdarex.sliao.ui.common.CommonModifyActivity;
import com.evdarex.sliao.ui.common.VideoPlayerDetailedActivity;
import com.evdarex.sliao.ui.common.web.WebActivity;
import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;
import com.evdarex.sliao.ui.dynamic.DynamicRecordVoiceActivity;
import com.evdarex.sliao.ui.dynamic.DynamicReleaseActivity;
import com.evdarex.sliao.ui.home.RoomUserScreenActivity;
import com.evdarex.sliao.ui.home.rankList.RankListActivity;
import com.evdarex.sliao.ui.home.rankList.RankListRulerActivity;
import com.evdarex.sliao.ui.home.userTask.UserTaskActivity;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.message.GreetConversationsActivity;
import com.evdarex.sliao.ui.message.MessageHelpActivity;
import com.evdarex.sliao.ui.message.MessageInteractionActivity;
import com.evdarex.sliao.ui.message.MessageNoticeActivity;
import com.evdarex.sliao.ui.message.PrivateChatActivity;
import com.evdarex.sliao.ui.message.family.CreateFamilyActivity;
import com.evdarex.sliao.ui.message.family.FamilyApplyListActivity;
import com.evdarex.sliao.ui.message.family.FamilyChatActivity;
import com.evdarex.sliao.ui.message.family.FamilyDetailActivity;
import com.evdarex.sliao.ui.message.family.FamilyMemberListActivity;
import com.evdarex.sliao.ui.message.family.FamilyRankListActivity;
import com.evdarex.sliao.ui.message.family.FamilySearchActivity;
import com.evdarex.sliao.ui.message.family.FamilySendGiftUserListActivity;
import com.evdarex.sliao.ui.message.family.FamilySettingActivity;
import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;
import com.evdarex.sliao.ui.message.square.SquareChatActivity;
import com.evdarex.sliao.ui.message.square.SquareUserListActivity;
import com.evdarex.sliao.ui.mine.AboutUsActivity;
import com.evdarex.sliao.ui.mine.AccountSettingsActivity;
import com.evdarex.sliao.ui.mine.AuthenticationActivity;
import com.evdarex.sliao.ui.mine.BagDetailActivity;
import com.evdarex.sliao.ui.mine.BindCodeActivity;
import com.evdarex.sliao.ui.mine.BindPhoneActivity;
import com.evdarex.sliao.ui.mine.CancellationActivity;
import com.evdarex.sliao.ui.mine.CoinDetailActivity;
import com.evdarex.sliao.ui.mine.CoinExchangeActivity;
import com.evdarex.sliao.ui.mine.CoinExchangeDetailActivity;
import com.evdarex.sliao.ui.mine.EditInformationActivity;
import com.evdarex.sliao.ui.mine.FansFollowActivity;
import com.evdarex.sliao.ui.mine.FeedbackActivity;
import com.evdarex.sliao.ui.mine.GreetSettingActivity;
import com.evdarex.sliao.ui.mine.GuardianActivity;
import com.evdarex.sliao.ui.mine.MatchRecordActivity;
import com.evdarex.sliao.ui.mine.ModifyCommonActivity;
import com.evdarex.sliao.ui.mine.ModifyPwdActivity;
import com.evdarex.sliao.ui.mine.ModifyUserSignActivity;
import com.evdarex.sliao.ui.mine.MyAuthenticationActivity;
import com.evdarex.sliao.ui.mine.MyBackpackActivity;
import com.evdarex.sliao.ui.mine.MyBindCodeListActivity;
import com.evdarex.sliao.ui.mine.MyBlockListActivity;
import com.evdarex.sliao.ui.mine.MyIncomeActivity;
import com.evdarex.sliao.ui.mine.MyLevelActivity;
import com.evdarex.sliao.ui.mine.MyRealAuthenticationActivity;
import com.evdarex.sliao.ui.mine.MyRealRGAuthenticationActivity;
import com.evdarex.sliao.ui.mine.MyVipActivity;
import com.evdarex.sliao.ui.mine.MyVisitorListActivity;
import com.evdarex.sliao.ui.mine.NewMessageSettingsActivity;
import com.evdarex.sliao.ui.mine.NotificationSettingsActivity;
import com.evdarex.sliao.ui.mine.RechargeActivity;
import com.evdarex.sliao.ui.mine.RechargeSettingActivity;
import com.evdarex.sliao.ui.mine.SetPwdActivity;
import com.evdarex.sliao.ui.mine.SetYouthModePwdActivity;
import com.evdarex.sliao.ui.mine.SettingActivity;
import com.evdarex.sliao.ui.mine.UserShareActivity;
import com.evdarex.sliao.ui.mine.UserUploadVideoActivity;
import com.evdarex.sliao.ui.mine.ViolationUserListActivity;
import com.evdarex.sliao.ui.mine.VoiceIdentifyActivity;
import com.evdarex.sliao.ui.mine.VoiceSubmitActivity;
import com.evdarex.sliao.ui.mine.WechatSettingActivity;
import com.evdarex.sliao.ui.mine.WxBuyDetailActivity;
import com.evdarex.sliao.ui.mine.YouthModeActivity;
import com.evdarex.sliao.ui.room.games.eggs.RoomGoldenEggActivity;
import com.evdarex.sliao.ui.room.games.eggs.exchangeGift.KnapsackGiftExchangeActivity;
import com.evdarex.sliao.ui.user.ReportActivity;
import com.evdarex.sliao.ui.user.UserAlbumEditActivity;
import com.evdarex.sliao.ui.user.UserBaseInformationActivity;
import com.evdarex.sliao.ui.user.UserDynamicActivity;
import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.evdarex.sliao.ui.user.UserMedalWallActivity;
import com.evdarex.sliao.ui.verify.LoginActivity;
import com.evdarex.sliao.ui.verify.LoginCodeActivity;
import com.evdarex.sliao.ui.verify.LoginForgetPasswordActivity;
import com.evdarex.sliao.ui.verify.LoginPhoneAndPasswordActivity;
import com.evdarex.sliao.ui.verify.LoginSetSexActivity;
import com.xiangsi.live.R;

import app.call.click.BaseMatchActivity;
import app.media.ActivityStarter;
import app.model.FileItem;
import screen.UserScreenFilter;
import chat.listener.ActivityListener;
import chat.listener.Logger;
import manager.AccountApi;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Doubles as the ActivityListener whose onActivityReady restarts the app from the splash screen.
 * Obtain it through getInstance so only one set of lifecycle callbacks is registered.
 */
public final class ActivityRouter implements ActivityListener {
    /**
     * Set lazily by getInstance. Nothing here synchronises it, so the lazy creation assumes calls
     * come from one thread, normally the main thread.
     */
    public static ActivityRouter instance;
    /**
     * Live activities in creation order, oldest first. Only activities created after this router
     * was constructed appear here; earlier ones are never tracked. closeActivitiesOf relies on
     * this ordering to know which screens were opened after a given one.
     */
    public final List<Activity> activities = new LinkedList<>();
    /**
     * Screens treated as one chat group. Opening any of them closes the earlier chat chain, even
     * when the earlier chat is of a different kind.
     */
    public final Class<?>[] chatActivityClasses = new Class<?>[]{
            SquareChatActivity.class,
            FamilyChatActivity.class,
            PrivateChatActivity.class
    };
    /**
     * Screens treated as one call group. Opening either of them closes the earlier call chain,
     * just as the chat group does.
     */
    public final Class<?>[] callActivityClasses = new Class<?>[]{
            CallLantaRenActivity.class,
            CallVideoRoomActivity.class
    };

    /**
     * Each construction registers a further set of callbacks on the application object, so a
     * second instance would run the close logic twice and keep a second list.
     */
    public ActivityRouter() {
        // Only the created and destroyed callbacks do any work. The others are empty overrides
        // that the interface requires.
        Utils.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The close runs before the new activity is added, so the new activity can never
                // close itself. For example, with [Main, PrivateChat, UserHome] and a FamilyChat
                // being created, the first chat match is at index 1. UserHome and PrivateChat are
                // finished and removed, and the list ends as [Main, FamilyChat]. The chat check
                // wins, so a class in both groups would only trigger the chat close.
                if (containsInstanceOf(chatActivityClasses, activity)) {
                    // 关闭之前所有的聊天界面
                    closeActivitiesOf(chatActivityClasses);
                } else if (containsInstanceOf(callActivityClasses, activity)) {
                    // 关闭之前所有的呼叫界面
                    closeActivitiesOf(callActivityClasses);
                }

                // Appended last, so the list order matches creation order.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Activities already dropped by closeActivitiesOf are no longer in the list, and
                // LinkedList.remove(Object) then simply returns false. Destruction after a group
                // close therefore leaves the list unchanged.
                activities.remove(activity);
            }
        });
    }

    /**
     * Uses Class.isInstance, so subclasses of a listed class also match. A null object matches
     * nothing, and an empty class array always yields false.
     */
    public final boolean containsInstanceOf(Class<?>[] classes, Object object) {
        for (Class<?> clazz : classes) {
            if (clazz.isInstance(object)) {
                return true;
            }
        }
        return false;
    }

    // 从第一个匹配的界面开始，关闭它及其之后打开的所有界面
    public final void closeActivitiesOf(Class<?>[] classes) {
        // The size is taken before any removal because the second loop counts down from it while
        // deleting by index.
        int size = activities.size();
        int i;
        // Finds the first, oldest index whose activity belongs to the group. If nothing matches, i
        // ends equal to size.
        for (i = 0; i < size; i++) {
            if (containsInstanceOf(classes, activities.get(i))) {
                break;
            }
        }
        // Walks backward from the newest entry down to index i. Removing from the tail keeps the
        // lower indexes valid while deleting. When no match was found, i equals size and this loop
        // runs zero times; an empty list also does nothing. For example, with size 4 and i 1,
        // indexes 3, 2 and 1 are finished and removed, and index 0 stays.
        for (--size; size >= i; --size) {
            Activity activity = activities.get(size);
            // Skips activities that are already finishing, so finish is not asked twice for the
            // same screen.
            if (!activity.isFinishing()) {
                activity.finish();
            }
            // Removed from the list immediately rather than in onActivityDestroyed, so a second
            // close in the same frame does not see these activities again.
            activities.remove(size);
        }
    }

    /**
     * Lazy creation. The first call also registers the lifecycle callbacks, so tracking starts
     * from that moment.
     */
    public static ActivityRouter getInstance() {
        if (instance == null) {
            instance = new ActivityRouter();
        }
        return instance;
    }

    // 去主页
    public void openMain(Activity activity) {
        // -1 is handed on as the tab. openMainTabWithSubTab then also passes -1 as the sub tab,
        // and MainActivity.createArgs decides what these values select.
        openMainTab(activity, -1);
    }

    // 去主页并跳转到指定的选项卡
    public void openMainTab(Activity activity, int tab) {
        // Fixes the sub tab at -1 and reuses the full variant, so all three main entry points end
        // in one place.
        openMainTabWithSubTab(activity, tab, -1);
    }

    // 去主页并跳转到指定的选项卡和子选项卡
    public void openMainTabWithSubTab(Activity activity, int tab, int subTab) {
        // The false first argument to createArgs is the value openMainClearTask lets callers
        // choose.
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes any screens above an existing MainActivity in the
        // task. That instance then receives the new Intent instead of being recreated, so the tab
        // arguments reach it through its new-intent path.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(MainActivity.createArgs(false, tab, subTab));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 以新任务打开主页
    public void openMainClearTask(Activity activity, boolean flag) {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK discards the whole current task, so MainActivity becomes the
        // only screen and Back cannot return to earlier ones. The lifecycle callbacks then remove
        // the discarded activities from the list as each is destroyed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Unlike the tab variants, the caller's flag goes into the first createArgs slot, and both
        // tab values are -1.
        intent.putExtras(MainActivity.createArgs(flag, -1, -1));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 去登录
    public void openLogin(Activity activity, boolean isFather, LoginForbiddenException.Data data) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The task is cleared so that login starts with an empty back stack. The isFather flag and
        // the forbidden-login data, which may be null, both travel in the extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(LoginActivity.createArgs(isFather, data));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 验证码登录
    public void openLoginCode(Activity activity, String purpose) {
        Intent intent = new Intent(activity, LoginCodeActivity.class);
        // The purpose string is passed through unchanged for LoginCodeActivity to interpret.
        intent.putExtras(LoginCodeActivity.createArgs(purpose));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 手机号密码登录
    public void openLoginPhoneAndPassword(Activity activity, boolean isReportLogin) {
        Intent intent = new Intent(activity, LoginPhoneAndPasswordActivity.class);
        // isReportLogin only rides along in the extras. This method does not change the navigation
        // based on it.
        intent.putExtras(LoginPhoneAndPasswordActivity.createArgs(isReportLogin));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 忘记密码
    public void openForgetPassword(Activity activity) {
        Intent intent = new Intent(activity, LoginForgetPasswordActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 去选择性别和绑定邀请码
    public void openLoginSetSex(Activity activity) {
        Intent intent = new Intent(activity, LoginSetSexActivity.class);
        // Uses the no-argument createArgs, while openLoginSetSexWithInfo below prefills sex,
        // nickname and avatar through the other overload.
        intent.putExtras(LoginSetSexActivity.createArgs());
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 带用户信息选择性别
    public void openLoginSetSexWithInfo(Activity activity, int sex, String nickName, String avatar) {
        Intent intent = new Intent(activity, LoginSetSexActivity.class);
        // Same target screen as openLoginSetSex, but its extras come from the three-argument
        // createArgs overload.
        intent.putExtras(LoginSetSexActivity.createArgs(sex, nickName, avatar));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    //是否被封号
    public void openLoginForbidden(Activity activity, LoginForbiddenException.Data data) {
        // Reuses the clearing login route with isFather set to false. The ban data therefore
        // reaches LoginActivity through the same extras path as a normal login.
        openLogin(activity, false, data);
    }

    // 设置
    public void openSettings(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 关于我们
    public void openAboutUs(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 公用编辑
    public void openCommonModify(Activity activity, int type, Integer requestCode, String title, String content) {
        // The type, title and content go into the extras whether or not a result is wanted.
        Intent intent = new Intent(activity, CommonModifyActivity.class);
        intent.putExtras(CommonModifyActivity.createArgs(type, title, content));
        // A null requestCode means the caller wants no result. Any non-null value, including 0,
        // routes through startActivityForResult so the caller's onActivityResult sees that code.
        if (requestCode == null) {
            ActivityStarter.getInstance().startActivity(activity, intent);
        } else {
            ActivityStarter.getInstance().startActivityForResult(activity, intent, requestCode);
        }
    }

    // 反馈
    public void openFeedback(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 封禁用户列表
    public void openViolationUserList(Activity activity) {
        Intent intent = new Intent(activity, ViolationUserListActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 语音通话
    public void openCallLantaRen(Activity activity, TUser user, int requestType, int seatIndex, boolean isConfirm) {
        Intent intent = new Intent(activity, CallLantaRenActivity.class);
        // Opening this screen makes the created callback close any earlier call-group chain before
        // the new call screen is added to the list.
        intent.putExtras(CallLantaRenActivity.createBundle(user, requestType, seatIndex, isConfirm));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 视频通话
    public void openCallVideoRoom(Activity activity, TUser user, int requestType, int seatIndex, boolean isConfirm) {
        Intent intent = new Intent(activity, CallVideoRoomActivity.class);
        // Like the voice call route, but its target is the other member of callActivityClasses, so
        // the two call kinds replace each other.
        intent.putExtras(CallVideoRoomActivity.createBundle(user, requestType, seatIndex, isConfirm));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 注销账号
    public void openCancellation(Activity activity) {
        Intent intent = new Intent(activity, CancellationActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 青少年模式
    public void openYouthMode(Activity activity) {
        Intent intent = new Intent(activity, YouthModeActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 设置青少年密码
    public void openSetYouthModePwd(Activity activity, String oldPwd) {
        Intent intent = new Intent(activity, SetYouthModePwdActivity.class);
        // Passes mode 1 with the old password. openResetYouthModePwd reaches the same screen with
        // mode 0 and a null password.
        intent.putExtras(SetYouthModePwdActivity.createArgs(1, oldPwd));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 重置青少年模式密码
    public void openResetYouthModePwd(Activity activity) {
        Intent intent = new Intent(activity, SetYouthModePwdActivity.class);
        // Mode 0 and a null old password, the counterpart of the mode 1 call in
        // openSetYouthModePwd.
        intent.putExtras(SetYouthModePwdActivity.createArgs(0, null));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 我的守护
    public void openGuardian(Activity activity) {
        Intent intent = new Intent(activity, GuardianActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 绑定微信
    public void openWechatSetting(Activity activity) {
        Intent intent = new Intent(activity, WechatSettingActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 签赠设置
    public void openGreetSetting(Activity activity) {
        Intent intent = new Intent(activity, GreetSettingActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 用户举报
    public void openUserReport(Activity activity, long userId) {
        // A null type tells openReport to leave the report type unset for
        // ReportActivity.createArgs.
        openReport(activity, userId, null);
    }

    // 举报
    public void openReport(Activity activity, long userId, Integer type) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtras(ReportActivity.createArgs(userId, type));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 个人主页
    public static void openUserHome(Activity activity, long userId, BanStateBean banStates) throws Exception {
        // Only the first user in the ban response is checked, so the response must hold at least
        // one entry. When that user is banned, a toast is shown instead of opening the profile.
        if (banStates.getUsers()[0].getBanned()) {
            ServiceLocator.get(Logger.class).showToast(
                    R.string.app_message_user_is_ban
            );
        } else {
            // Reached only when the first user is not banned.
            Intent intent = new Intent(activity, UserHomeActivity.class);
            intent.putExtras(UserHomeActivity.createArgs(userId));
            ActivityStarter.getInstance().startActivity(activity, intent);
        }
    }

    // 去Wx 商营交易界面
    public static void openWxBuyDetail(Activity activity) {
        // Static, like the two openUserHome variants, so it can be called without going through
        // getInstance.
        Intent intent = new Intent(activity, WxBuyDetailActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 个人主页
    public static void openUserHomeUnbound(Activity activity, long userId, BanStateBean banStates) throws Exception {
        // The same check and the same navigation as openUserHome. It is called from the path where
        // the request is not tied to a lifecycle.
        if (banStates.getUsers()[0].getBanned()) {
            ServiceLocator.get(Logger.class).showToast(
                    R.string.app_message_user_is_ban
            );
        } else {
            Intent intent = new Intent(activity, UserHomeActivity.class);
            intent.putExtras(UserHomeActivity.createArgs(userId));
            ActivityStarter.getInstance().startActivity(activity, intent);
        }
    }

    // 个人主页
    @SuppressLint("CheckResult")
    public void openUserHomeChecked(Activity activity, long userId) {
        // When the activity exposes a lifecycle, the request is disposed at ON_DESTROY. A reply
        // that arrives after the screen is destroyed therefore never tries to open a profile from
        // it. The Disposable returned by subscribe is ignored, which is what the CheckResult
        // suppression covers.
        if (activity instanceof LifecycleOwner) {
            AccountApi.getInstance()
                    .getUserBanStates(Collections.singletonList(userId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(parameters -> openUserHome(activity, userId, parameters), ServiceLocator.get(Logger.class)::logException);
        } else {
            // A plain Activity has no lifecycle to bind to, so this subscription stays alive until
            // the request ends. It may reach openUserHomeUnbound after the activity has gone. In
            // both branches the reply is moved to the main thread before any screen is started,
            // and errors go to the logger.
            AccountApi.getInstance()
                    .getUserBanStates(Collections.singletonList(userId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(parameters -> openUserHomeUnbound(activity, userId, parameters), ServiceLocator.get(Logger.class)::logException);
        }
    }

    // 我的收益
    public void openMyIncome(Activity activity) {
        Intent intent = new Intent(activity, MyIncomeActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 收益兑换
    public void openCoinExchange(Activity activity) {
        Intent intent = new Intent(activity, CoinExchangeActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 上传视频
    public void openUserUploadVideo(Activity activity, boolean isSelfie) {
        Intent intent = new Intent(activity, UserUploadVideoActivity.class);
        intent.putExtras(UserUploadVideoActivity.createArgs(isSelfie));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 提示设置
    public void openNewMessageSettings(Activity activity) {
        Intent intent = new Intent(activity, NewMessageSettingsActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 打开聊币兑换记录
    public void openCoinExchangeDetail(Activity activity) {
        Intent intent = new Intent(activity, CoinExchangeDetailActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 通知设置
    public void openNotificationSettings(Activity activity) {
        Intent intent = new Intent(activity, NotificationSettingsActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 新建家族
    public void openCreateFamily(Activity activity) {
        Intent intent = new Intent(activity, CreateFamilyActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 以新任务重新打开启动页
    @Override
    public void onActivityReady(Activity activity) {
        // ActivityListener callback. It restarts the app from SplashActivity rather than opening
        // anything based on the given activity's content.
        Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK wipes the current stack, so the splash screen becomes the only
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 私信聊天
    public void openPrivateChat(Activity activity, long userId, boolean isSquare) {
        // PrivateChatActivity is in chatActivityClasses, so creating it closes any chat chain that
        // is already open. isSquare is only forwarded.
        Intent intent = new Intent(activity, PrivateChatActivity.class);
        intent.putExtras(PrivateChatActivity.createArgs(userId, isSquare));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 钻石明细
    public void openDiamondDetail(Activity activity) {
        Intent intent = new Intent(activity, CoinDetailActivity.class);
        // Mode 1 with the diamond title. openLiaobiDetail reaches the same screen with mode 2 and
        // a different title string, both read from the application resources.
        intent.putExtras(CoinDetailActivity.createArgs(
                1,
                Utils.getApp().getString(R.string.app_coin_detail_title_diamond)
                )
        );
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 分享
    public void openUserShare(Activity activity) {
        Intent intent = new Intent(activity, UserShareActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    //个人自拍界面接入美颜Activity
    public void openFUChat(Activity activity) {
        Intent intent = new Intent(activity, FUChatActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 聊币明细
    public void openLiaobiDetail(Activity activity) {
        Intent intent = new Intent(activity, CoinDetailActivity.class);
        // Mode 2 and its own title resource. These are the only differences from
        // openDiamondDetail.
        intent.putExtras(CoinDetailActivity.createArgs(
                2,
                Utils.getApp().getString(R.string.app_coin_detail_title_liaobi)
                )
        );
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 用户动态
    public void openUserDynamic(Activity activity, long userId) {
        Intent intent = new Intent(activity, UserDynamicActivity.class);
        intent.putExtras(UserDynamicActivity.createArgs(userId));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 动态详情
    public void openDynamicDetail(Activity activity, long dynamicId, boolean isReport) {
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        // Fire-and-forget variant. openDynamicDetailForResult builds the same extras but returns
        // its result through a launcher.
        intent.putExtras(DynamicDetailActivity.createArgs(dynamicId, isReport));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 动态详情
    public void openDynamicDetailForResult(Activity activity, ActivityResultLauncher<Intent> resultLauncher, long dynamicId, boolean isReport) {
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtras(DynamicDetailActivity.createArgs(dynamicId, isReport));
        // The result is delivered to whatever callback the caller registered with resultLauncher,
        // not to onActivityResult.
        ActivityStarter.getInstance().startLauncher(activity, resultLauncher, intent);
    }

    // 动态发布
    public void openDynamicRelease(Activity activity) {
        Intent intent = new Intent(activity, DynamicReleaseActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 录制动态语音
    public void openDynamicRecordVoice(Activity activity, int requestCode, String teenagerPassword) {
        Intent intent = new Intent(activity, DynamicRecordVoiceActivity.class);
        intent.putExtras(DynamicRecordVoiceActivity.createArgs(teenagerPassword));
        // Always started for a result. The caller's onActivityResult receives requestCode when the
        // recording screen returns.
        ActivityStarter.getInstance().startActivityForResult(activity, intent, requestCode);
    }

    // 聊天助手
    public void openMessageHelp(Activity activity) {
        Intent intent = new Intent(activity, MessageHelpActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 在浏览器打开网页
    public void openUrl(Activity activity, String url) {
        // An implicit VIEW Intent built from the parsed url. The system chooses which installed
        // app handles it, unlike openWeb, which stays inside WebActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 打开网页
    public void openWeb(Activity activity, String url) {
        // Delegates with a null title, so WebActivity.createArgs receives no title.
        openWebPage(activity, url, null);
    }

    // 互动消息
    public void openMessageInteraction(Activity activity) {
        Intent intent = new Intent(activity, MessageInteractionActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 通知消息
    public void openMessageNotice(Activity activity) {
        Intent intent = new Intent(activity, MessageNoticeActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 打开网页
    public void openWebPage(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        // Both url and title are packed by WebActivity.createArgs. Title may be null when reached
        // from openWeb.
        intent.putExtras(WebActivity.createArgs(url, title));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 排行榜规则
    public void openRankListRuler(Activity activity, int type) {
        Intent intent = new Intent(activity, RankListRulerActivity.class);
        intent.putExtras(RankListRulerActivity.createArgs(type));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 排行榜
    public void openRankList(Activity activity, int rankType) {
        Intent intent = new Intent(activity, RankListActivity.class);
        intent.putExtras(RankListActivity.createArgs(rankType));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 认证
    public void openMyRealRGAuthentication(Activity activity) {
        Intent intent = new Intent(activity, MyRealRGAuthenticationActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 认证
    public void openMyRealAuthentication(Activity activity) {
        Intent intent = new Intent(activity, MyRealAuthenticationActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 获取真人认证权益页面
    public void openAuthentication(Activity activity) {
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 获取真人认证权益页面
    public void openAuthenticationWithFlag(Activity activity, boolean flag) {
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        intent.putExtras(AuthenticationActivity.createArgs(flag));
        // Logs the flag at debug level before starting the screen. The same value is already in
        // the extras.
        Log.d("跳转","跳转赋值"+flag);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }
    // 认证界面
    public void openMyAuthentication(Activity activity) {
        Intent intent = new Intent(activity, MyAuthenticationActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 充值
    public void openRecharge(Activity activity, Long activityId) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        // activityId is a boxed Long, so callers may pass null, and it goes to
        // RechargeActivity.createArgs as given.
        intent.putExtras(RechargeActivity.createArgs(activityId));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 充值设置
    public void openRechargeSetting(Activity activity) {
        Intent intent = new Intent(activity, RechargeSettingActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 修改密码
    public void openModifyPwd(Activity activity) {
        Intent intent = new Intent(activity, ModifyPwdActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 公用修改
    public void openModifyCommon(Activity activity, int type, String oldPhone, String code) {
        Intent intent = new Intent(activity, ModifyCommonActivity.class);
        // type, oldPhone and code are all forwarded, and ModifyCommonActivity decides which of
        // them it uses.
        intent.putExtras(ModifyCommonActivity.createArgs(type, oldPhone, code));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 设置密码
    public void openSetPwd(Activity activity) {
        Intent intent = new Intent(activity, SetPwdActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 账号管理
    public void openAccountSettings(Activity activity) {
        Intent intent = new Intent(activity, AccountSettingsActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 修改个性签名
    public void openModifyUserSign(Activity activity) {
        Intent intent = new Intent(activity, ModifyUserSignActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 语音
    public void openVoiceMatch(Activity activity, boolean isMatch) {
        Intent intent = new Intent(activity, VoiceMatchActivity.class);
        // Voice and video matching share BaseMatchActivity.createArgs and differ only in target
        // class and first argument: 1 here, 2 in openVideoMatch.
        intent.putExtras(BaseMatchActivity.createArgs(1, isMatch));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 视频
    public void openVideoMatch(Activity activity, boolean isMatch) {
        Intent intent = new Intent(activity, VideoMatchActivity.class);
        // Second argument 2, against 1 in openVoiceMatch. isMatch is forwarded unchanged.
        intent.putExtras(BaseMatchActivity.createArgs(2, isMatch));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 编辑信息
    public void openEditInformation(Activity activity) {
        Intent intent = new Intent(activity, EditInformationActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 编辑信息并返回结果
    public void openEditInformationForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EditInformationActivity.class);
        // Same target as openEditInformation, but started for a result and without extras, so the
        // caller receives requestCode.
        ActivityStarter.getInstance().startActivityForResult(activity, intent, requestCode);
    }

    // 编辑相册
    public void openUserAlbumEdit(Activity activity, long userId) {
        Intent intent = new Intent(activity, UserAlbumEditActivity.class);
        // needPay is fixed to false here. openUserAlbumEditWithFlag lets the caller choose it.
        intent.putExtras(UserAlbumEditActivity.createArgs(userId, false));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 编辑相册
    public void openUserAlbumEditWithFlag(Activity activity, long userId, boolean needPay) {
        Intent intent = new Intent(activity, UserAlbumEditActivity.class);
        intent.putExtras(UserAlbumEditActivity.createArgs(userId, needPay));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 绑定手机号
    public void openBindPhone(Activity activity, int type, String preBindPhone, String code) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtras(BindPhoneActivity.createArgs(type, preBindPhone, code));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 声音提交
    public void openVoiceSubmit(Activity activity, String audioPath, long audioDuration, int requestCode) {
        Intent intent = new Intent(activity, VoiceSubmitActivity.class);
        // The duration is multiplied by 1000 before being stored, so an audioDuration of 15 is
        // passed as 15000. Callers must give the unscaled value, or it would be scaled twice.
        intent.putExtras(VoiceSubmitActivity.createArguments(audioPath, audioDuration * 1000L));
        ActivityStarter.getInstance().startActivityForResult(activity, intent, requestCode);
    }

    // 匹配记录
    public void openMatchRecord(Activity activity, int type) {
        Intent intent = new Intent(activity, MatchRecordActivity.class);
        intent.putExtras(MatchRecordActivity.createArgs(type));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 绑定验证码记录
    public void openMyBindCodeList(Activity activity) {
        Intent intent = new Intent(activity, MyBindCodeListActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 绑定码
    public void openBindCode(Activity activity) {
        Intent intent = new Intent(activity, BindCodeActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    //通过接口调用美颜
    public void openFUChatEntry(Activity activity) {
        openFUChat(activity);
    }

    // 抽奖好礼
    public void openRoomGoldenEgg(Activity activity, boolean fromRoom) {
        // Opens the first tab, index 0, through the general variant.
        openRoomGoldenEggAt(activity, fromRoom, 0);
    }

    // 抽奖明细
    public void openRoomGoldenEggAt(Activity activity, boolean fromRoom, int tabIndex) {
        Intent intent = new Intent(activity, RoomGoldenEggActivity.class);
        // fromRoom and the tab index both travel in the extras built by
        // RoomGoldenEggActivity.createArgs.
        intent.putExtras(RoomGoldenEggActivity.createArgs(fromRoom, tabIndex));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 签赠会话
    public void openGreetConversations(Activity activity) {
        Intent intent = new Intent(activity, GreetConversationsActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 黑名单
    public void openMyBlockList(Activity activity) {
        Intent intent = new Intent(activity, MyBlockListActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 粉丝关注
    public void openFansFollow(Activity activity, int tabIndex) {
        Intent intent = new Intent(activity, FansFollowActivity.class);
        intent.putExtras(FansFollowActivity.createArgs(tabIndex));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 等级
    public void openMyLevel(Activity activity, int levelType) {
        Intent intent = new Intent(activity, MyLevelActivity.class);
        intent.putExtras(MyLevelActivity.createArgs(levelType));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // VIP
    public void openMyVip(Activity activity) {
        Intent intent = new Intent(activity, MyVipActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 我的访客
    public void openMyVisitorList(Activity activity) {
        Intent intent = new Intent(activity, MyVisitorListActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 礼物背包
    public void openMyBackpack(Activity activity) {
        Intent intent = new Intent(activity, MyBackpackActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 任务中心
    public void openUserTask(Activity activity) {
        Intent intent = new Intent(activity, UserTaskActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 打开房间用户筛选
    public void openRoomUserScreen(Fragment fragment, int requestCode, UserScreenFilter userScreenFilter) {
        // The Intent context comes from requireContext, which throws if the fragment is not
        // attached. This route calls the fragment directly rather than going through
        // ActivityStarter.
        Intent intent = new Intent(fragment.requireContext(), RoomUserScreenActivity.class);
        intent.putExtras(RoomUserScreenActivity.buildArguments(userScreenFilter));
        // The filter is passed in, and the outcome returns to the fragment under requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    // 背包详情
    public void openBagDetail(Activity activity) {
        Intent intent = new Intent(activity, BagDetailActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    /**
     * Opens the base profile screen for userId, with the id packed by
     * UserBaseInformationActivity.createArgs.
     */
    public void openUserBaseInformation(Activity activity, long userId) {
        Intent intent = new Intent(activity, UserBaseInformationActivity.class);
        intent.putExtras(UserBaseInformationActivity.createArgs(userId));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 搜索家族
    public void openFamilySearch(Activity activity) {
        Intent intent = new Intent(activity, FamilySearchActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 家族大厅
    public void openHomeFamily(Activity activity) {
        Intent intent = new Intent(activity, HomeFamilyActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 家族设置
    public void openFamilySettings(Activity activity, long familyId) {
        Intent intent = new Intent(activity, FamilySettingActivity.class);
        intent.putExtras(FamilySettingActivity.createArguments(familyId));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 家族成员
    public void openFamilyMemberList(Activity activity, long familyId, boolean edit, boolean fromRoom) {
        Intent intent = new Intent(activity, FamilyMemberListActivity.class);
        intent.putExtras(FamilyMemberListActivity.createArguments(familyId, edit, fromRoom));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 家族聊天
    public void openFamilyChat(Activity activity, long familyId, String name) {
        Intent intent = new Intent(activity, FamilyChatActivity.class);
        // FamilyChatActivity is a chat-group screen, so its creation closes any earlier chat
        // chain, including a private or square chat.
        intent.putExtras(FamilyChatActivity.createArguments(familyId, name));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 广场聊天
    public void openSquareChat(Activity activity, String imId) {
        Intent intent = new Intent(activity, SquareChatActivity.class);
        // The third chat-group route. Creating SquareChatActivity closes the earlier chat chain in
        // the same way.
        intent.putExtras(SquareChatActivity.createArgs(imId));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 家族排行榜
    public void openFamilyRankList(Activity activity, long familyId) {
        Intent intent = new Intent(activity, FamilyRankListActivity.class);
        intent.putExtras(FamilyRankListActivity.createArguments(familyId));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 家族申请
    public void openFamilyApplyList(Activity activity, long familyId) {
        Intent intent = new Intent(activity, FamilyApplyListActivity.class);
        intent.putExtras(FamilyApplyListActivity.createArguments(familyId));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 家族详情
    public void openFamilyDetail(Activity activity, long familyId) {
        Intent intent = new Intent(activity, FamilyDetailActivity.class);
        intent.putExtras(FamilyDetailActivity.createArguments(familyId));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 广场群成员列表
    public void openSquareUserList(Activity activity, int requestCode, ArrayList<TUser> userList) {
        Intent intent = new Intent(activity, SquareUserListActivity.class);
        intent.putExtras(SquareUserListActivity.createArgs(userList));
        // Started for a result, so the selection made on the list screen comes back to the caller
        // under requestCode. The user list travels as an ArrayList extra.
        ActivityStarter.getInstance().startActivityForResult(activity, intent, requestCode);
    }

    // 家族送礼成员列表
    public void openFamilySendGiftUserList(Activity activity, int requestCode, long familyId, ArrayList<TUser> userList) {
        Intent intent = new Intent(activity, FamilySendGiftUserListActivity.class);
        // Like openSquareUserList, but familyId is packed together with the list, and the result
        // returns under requestCode.
        intent.putExtras(FamilySendGiftUserListActivity.createArguments(familyId, userList));
        ActivityStarter.getInstance().startActivityForResult(activity, intent, requestCode);
    }

    // 兑换背包礼物
    public void openKnapsackGiftExchange(Activity activity) {
        Intent intent = new Intent(activity, KnapsackGiftExchangeActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 徽章墙
    public void openUserMedalWall(Activity activity, long userId) {
        Intent intent = new Intent(activity, UserMedalWallActivity.class);
        intent.putExtras(UserMedalWallActivity.createArgs(userId));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    /**
     * Opens the video detail player for a single FileItem packed into the extras. Its name starts
     * with "on", but it opens the screen in the same way as the open methods.
     */
    public void onOpenVideoPlayerBrowse(Activity activity, FileItem fileItem) {
        Intent intent = new Intent(activity, VideoPlayerDetailedActivity.class);
        intent.putExtras(VideoPlayerDetailedActivity.createArgs(fileItem));
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    // 声音鉴定
    public void openVoiceIdentify(Activity activity) {
        // A plain start with no extras, like most of the settings routes above.
        Intent intent = new Intent(activity, VoiceIdentifyActivity.class);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }
}
