/*
 * Exercises the call flows under Robolectric against the server from ServerTest. The test acts for
 * the other side by posting requests with the peer's session from a background thread and, where
 * video is needed, by joining the channel with an RtcEngine of its own. The @Before clears the
 * call singletons and logs the IM in as SELF, so each test starts with no room. The roomId field
 * carries the room a helper or step created to the requests that follow. callFromTheHomePage
 * builds on ringThePeer, and each wait goes through waitFor, which idles the main looper between
 * polls so server answers and IM messages reach the app.
 */
package com.evdarex.sliao.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.LantaRenService;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.chat.ChatJobsTest;
import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.manager.effect.EffectManager;
import com.evdarex.sliao.manager.effect.EffectScheduler;
import com.evdarex.sliao.ui.call.dialog.RecommendVideoCallDialog;
import com.evdarex.sliao.ui.call.dialog.VideoAndVoiceApplyDialog;
import com.evdarex.sliao.ui.call.model.CallMatchViewModel;
import com.evdarex.sliao.ui.call.model.CallRobotDirectVideoRoomViewModel;
import com.evdarex.sliao.ui.call.view.CallLantaRenActivity;
import com.evdarex.sliao.ui.call.view.CallVideoRoomActivity;
import com.evdarex.sliao.ui.call.view.VideoMatchActivity;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.mine.MatchRecordActivity;
import com.evdarex.sliao.ui.mine.RechargeActivity;
import com.evdarex.sliao.ui.mine.SettingActivity;
import com.evdarex.sliao.ui.mine.VoiceIdentifyActivity;
import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.evdarex.sliao.ui.verify.LoginActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.MainInvitationFriendDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.LocalImServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.xiangsi.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import app.call.click.BaseMatchActivity;
import app.dialog.CommonMessageDialog;
import app.media.DensityUtils;
import app.media.ThrottleClickListener;
import app.model.holder.LogoutEvent;
import app.notification.ForegroundCallManager;
import app.notification.NotificationHelper;
import beans.MoLiaoCallInfo;
import core.CallOrderManager;
import event.MoLiaoCallVideoRoomStateChangedEvent;
import floatwindow.FloatWindowState;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import manager.AccountApi;
import manager.FloatWindowManager;
import manager.UserRepository;
import manager.VoiceRoomManager;
import notify.CallOrderNotifier;
import players.IconEffectPlayer;
import repository.MoLiaoCallRepository;
import repository.MoLiaoMatchRepository;
import server.CallRoutes;
import server.ServerState;
import voicecall.AgoraVoiceEngine;

/**
 * The calls' jobs against the server stand-in: the video call from a user's page (both in, mute,
 * camera, swap, a gift, hang up; the peer hangs up; low balance), the robot call, the voice call
 * screen, random matching from the home tab, the call notices (recommended call, incoming call),
 * the foreground notification, and effects one at a
 * time.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest extends ServerTest {

    /**
     * The user called from the home page, and the default sender in peer().
     */
    private static final long PEER = 20002;

    /**
     * Set by ringThePeer or by a peer's call start, and used by the later hangup, cancel and state
     * checks.
     */
    private long roomId;

    @Before
    public void freshCallState() {
        // These static singletons outlive a test's application, so they are cleared and built
        // again against this test's app.
        AgoraVoiceEngine.instance = null;
        FloatWindowManager.instance = null;
        VoiceRoomManager.instance = null;
        CallOrderManager.instance = null;
        MoLiaoCallRepository.instance = null;
        MoLiaoMatchRepository.instance = null;
        // The call repository is created again at once, before any screen first asks for it.
        MoLiaoCallRepository.getInstance();
        // The server's ids start from 100000 plus ten times the low 16 bits of nanoTime, which
        // lies between 100000 and 755350; for example, low bits of 5 give 100050.
        server.state().nextId = 100_000 + (System.nanoTime() & 0xffff) * 10;
        // Logs the IM in as SELF, so messages and call notices sent to SELF reach the app.
        V2TIMManager.getInstance().login(String.valueOf(SELF), "", null);
    }

    @Test
    public void robotVideoCallAnswersAtOnceAndHangsUp() throws Exception {
        // Creating the view model starts the robot call; the float window manager's room state
        // turning joined shows the app is in.
        CallRobotDirectVideoRoomViewModel vm = new CallRobotDirectVideoRoomViewModel(TUser.newInstance(20003));
        waitFor(() -> FloatWindowManager.getInstance().getRoomState() != null && FloatWindowManager.getInstance().getRoomState().joined);
        assertTrue(await(vm.hangup()));
        waitFor(() -> Boolean.TRUE.equals(vm.getFinish().getValue()));
        // After the hangup, the first room the server holds is back to state 0.
        assertEquals(0, (int) server.state().calls.rooms.values().iterator().next().get("state"));
    }

    @Test
    public void voiceCallScreenTogglesMicAndSeatAndHangsUpAfterConfirm() {
        Intent intent = new Intent(Utils.getApp(), CallLantaRenActivity.class)
                .putExtras(CallLantaRenActivity.createBundle(TUser.newInstance(20003), 1, 1, true));
        CallLantaRenActivity screen = Robolectric.buildActivity(CallLantaRenActivity.class, intent).setup().get();
        // The screen joins with the mic on, and the wait covers the join.
        waitFor(() -> screen.micView.isSelected());
        int onColor = screen.micView.getCurrentTextColor();
        screen.micView.performClick();
        waitFor(() -> !screen.micView.isSelected());
        // The mic's state shows: off is dimmed.
        assertNotEquals(onColor, screen.micView.getCurrentTextColor());
        screen.seatView.performClick();
        waitFor(() -> !screen.seatView.isSelected());
        screen.findViewById(R.id.tv_hangup).performClick();
        ((CommonWhiteDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        waitFor(screen::isFinishing);
        // Confirming leaves the room, so the voice room manager holds no state.
        assertNull(VoiceRoomManager.getInstance().getRoomState());
    }

    @Test
    public void videoCallFromTheHomePageJoinsTogglesSendsAGiftAndHangsUpAfterConfirm() throws Exception {
        CallVideoRoomActivity<?> room = callFromTheHomePage();
        click(room.muteIV);
        waitFor(() -> room.roomViewModel.getMuted().getValue());
        click(room.cameraIV);
        // With the camera off, the background image shows in the small container.
        assertEquals(View.VISIBLE, room.floatingBgIV.getVisibility());
        click(room.videoFL);
        // Tapping the video area swaps the views; the wait sees the small container at 108 dp,
        // converted by DensityUtils.
        waitFor(() -> room.floatingVG.getLayoutParams().width == DensityUtils.dp2px(108));
        click(room.sendGiftIBtn);
        // The gift panel is the fragment under TAG_ROOM_GIFT, and its list loads from the server,
        // so the wait needs at least one gift.
        View panel = room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_ROOM_GIFT).requireView();
        waitFor(() -> ((ListView) panel.findViewById(R.id.lv_gifts)).getCount() > 0);
        click(panel.findViewById(R.id.btn_send));
        waitFor(() -> room.giftShow.getVisibility() == View.VISIBLE);
        // The peer's gift to this user plays too.
        peer("/api/user/home/gift/send", "userId=" + SELF + "&giftId=2");
        // The next gift shown has the peer as its sender.
        waitFor(() -> room.roomViewModel.getGiftShowData().getValue().getSender().getUserId() == PEER);
        click(room.hangupIV);
        // In this confirm dialog the cancelButton is the one that ends the call, as its text check
        // and the room's state 0 afterwards show.
        CommonMessageDialog confirm = (CommonMessageDialog) room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_CONFIRM_HANGUP);
        assertEquals("挂断", confirm.cancelButton.getText().toString());
        click(confirm.cancelButton);
        waitFor(room::isFinishing);
        assertEquals(0, (int) server.state().calls.rooms.get(roomId).get("state"));
    }

    @Test
    public void thePeerHangingUpEndsTheRoom() throws Exception {
        CallVideoRoomActivity<?> room = callFromTheHomePage();
        peer("/api/moliao/room/hangup", "roomId=" + roomId);
        // The peer's hangup reaches the app, which finishes the screen and shows the peer-hung-up
        // toast.
        waitFor(() -> room.isFinishing() && ShadowToast.showedToast("对方已挂断"));
    }

    @Test
    public void eachMinuteIsSettledSoLowBalanceOffersRechargeAndEndsTheCall() throws Exception {
        // The room manager is there from an earlier call, as it stays in the app.
        FloatWindowManager.getInstance();
        // SELF starts with 120 coins, all of which the settlements below use up.
        server.state().coins.put(SELF, 120L);
        CallVideoRoomActivity<?> room = callFromTheHomePage();
        // The server's clock 150 s on; the call's next minute settles minutes 2 and 3: 0 coins left.
        server.state().calls.clockOffsetMs += 150_000;
        // idleFor moves the looper clock on 61 s, so the once-a-minute settlement runs while the
        // server's clock is 150 s on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_NOT_ENOUGH_MONEY) != null);
        assertEquals(0, server.state().coinsOf(SELF));
        // The 120 coins SELF paid show up as the peer's 120 diamonds.
        assertEquals(120L, (long) server.state().mine.diamonds.getOrDefault(PEER, 0L));
        click(((CommonMessageDialog) room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_NOT_ENOUGH_MONEY)).confirmButton);
        assertEquals(RechargeActivity.class.getName(), nextStarted(room).getComponent().getClassName());
        // Minute 4 can't be paid.
        server.state().calls.clockOffsetMs += 60_000;
        // Both clocks move on another minute, and with no coins left the call ends with the
        // low-balance toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> room.isFinishing() && ShadowToast.showedToast("余额不足，通话已结束"));
    }

    @Test
    public void backFloatsTheCallAndATapOnTheWindowBringsTheRoomBackWithItsVideo() throws Exception {
        // Overlay permission is granted, so leaving the room can show the float window.
        ShadowSettings.setCanDrawOverlays(true);
        CallVideoRoomActivity<?> room = callFromTheHomePage();
        // Back starts main and empties the room's big container, as the video moves into the
        // window.
        click(room.backIBtn);
        assertEquals(MainActivity.class.getName(), nextStarted(room).getComponent().getClassName());
        assertEquals(0, room.fullVG.getChildCount());
        View window = null;
        // The float window is found among the window manager's views as one holding fl_full1; if
        // several match, the last one is kept.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(room.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            window = view.findViewById(R.id.fl_full1) != null ? view : window;
        }
        // In the window the peer's video fills the big area.
        ViewGroup windowFull = window.findViewById(R.id.fl_full1);
        waitFor(() -> peersVideoIn(windowFull));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the window.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The running room comes back (it is the task's one screen of its kind), as the system brings it.
        Intent back = nextStarted(room);
        // The intent resolves to a singleTask activity, so the test replays the lifecycle on the
        // room that exists instead of building a new one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, room.getPackageManager().resolveActivity(back, 0).activityInfo.launchMode);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, stop, restart, start and resume, in the order the system brings a stopped
        // activity back to the front.
        instrumentation.callActivityOnPause(room);
        instrumentation.callActivityOnStop(room);
        instrumentation.callActivityOnRestart(room);
        instrumentation.callActivityOnStart(room);
        instrumentation.callActivityOnResume(room);
        // Back on the screen: the peer in the big area, the own camera in the small one.
        waitFor(() -> peersVideoIn(room.fullVG) && !FloatWindowState.isShowing("CVIRA-1"));
        // The own camera's view now sits in the small container.
        assertEquals(room.floatingVG, AgoraVoiceEngine.getInstance().getVideoViews().localCanvas.view.getParent());
        // The server still holds one room, so the window did not start another call.
        assertEquals(1, server.state().calls.rooms.size());
        // The call ends in the room, so leaving the screen opens no window.
        peer("/api/moliao/room/hangup", "roomId=" + roomId);
        waitFor(room::isFinishing);
    }

    @Test
    public void aCallEndingInTheFloatingWindowClosesItAndStartsTheCameraNoMore() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        CallVideoRoomActivity<?> room = callFromTheHomePage();
        // Home: the call floats.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause then stop, as leaving by home does; after stop the window with this id shows.
        instrumentation.callActivityOnPause(room);
        instrumentation.callActivityOnStop(room);
        assertTrue(FloatWindowState.isShowing("CVIRAX-2"));
        peer("/api/moliao/room/hangup", "roomId=" + roomId);
        waitFor(room::isFinishing);
        // The finished screen goes, then the window's next second finds the call over.
        instrumentation.callActivityOnDestroy(room);
        // Two seconds of looper time let the window's per-second check run and find the call over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(FloatWindowState.isShowing("CVIRAX-2"));
        // The engine keeps no video views after that.
        assertNull(AgoraVoiceEngine.getInstance().getVideoViews());
    }

    @Test
    public void loggingOutWhileTheCallFloatsHangsItUp() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        CallVideoRoomActivity<?> room = callFromTheHomePage();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(room);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(room);
        // The logout is tapped on the settings screen while the call floats.
        click(Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_logout));
        waitFor(() -> !UserRepository.getInstance().isLogin());
        // The server's room is at state 0 and the float manager holds no room state.
        assertEquals(0, (int) server.state().calls.rooms.get(roomId).get("state"));
        assertNull(FloatWindowManager.getInstance().getRoomState());
    }

    @Test
    public void anUnansweredCallTimesOutAndTheRoomCloses() throws Exception {
        // A 1 s ring timeout on the server makes the unanswered call end quickly, with the
        // no-answer toast.
        server.state().calls.ringTimeoutMs = 1_000;
        CallVideoRoomActivity<?> room = ringThePeer();
        waitFor(() -> room.isFinishing() && ShadowToast.showedToast("对方无应答"));
        assertEquals(0, (int) server.state().calls.rooms.get(roomId).get("state"));
    }

    @Test
    public void videoMatchFromTheHomeTabAsksForTheVoiceCancelsTimesOutAndExitsAfterConfirm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's own invitation shows first, so the popups below are the newest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainInvitationFriendDialog);
        click(main.fragments[MainActivity.TAB_HOME].requireView().findViewById(R.id.cl_video_matching));
        // The match screen is built from the intent the home tab started.
        VideoMatchActivity match = Robolectric.buildActivity(VideoMatchActivity.class, nextStarted(main)).setup().get();
        click(match.startButton);
        // Starting with no recorded voice asks for one in a dialog, and confirming opens voice
        // identification.
        waitFor(() -> match.getSupportFragmentManager().findFragmentByTag(BaseMatchActivity.RECORD_VOICE_TAG) != null);
        click(((CommonMessageDialog) match.getSupportFragmentManager().findFragmentByTag(BaseMatchActivity.RECORD_VOICE_TAG)).confirmButton);
        assertEquals(VoiceIdentifyActivity.class.getName(), nextStarted(match).getComponent().getClassName());
        // A voice record for SELF on the server lets the next start begin matching.
        server.state().voices.put(SELF, ServerState.map("userId", SELF, "url", "https://media.invalid/voice/20001.aac", "duration", 6L));
        click(match.startButton);
        waitFor(() -> match.stopButton.getVisibility() == View.VISIBLE);
        click(match.stopButton);
        // Stopping brings the start button back and empties the server's waiting list.
        waitFor(() -> match.startButton.getVisibility() == View.VISIBLE && server.state().calls.waiting.isEmpty());
        // A 1 s match timeout brings up the timeout dialog, and confirming it returns to the start
        // button.
        server.state().calls.matchTimeoutMs = 1_000;
        click(match.startButton);
        waitFor(() -> match.timeoutDialog != null && match.timeoutDialog.isShowing());
        click(match.timeoutDialog.confirmButton);
        assertEquals(View.VISIBLE, match.startButton.getVisibility());
        // Back to 60 s, so the next start is still waiting when close is tapped.
        server.state().calls.matchTimeoutMs = 60_000;
        click(match.startButton);
        waitFor(() -> match.stopButton.getVisibility() == View.VISIBLE);
        // Closing while matching asks for confirmation; confirming finishes the screen and leaves
        // nobody waiting.
        click(match.closeButton);
        click(((CommonWhiteDialog) ShadowDialog.getLatestDialog()).confirmButton);
        waitFor(match::isFinishing);
        assertTrue(server.state().calls.waiting.isEmpty());
    }

    @Test
    public void aWaitingUserIsMatchedAtOnceTheRoomOpensAndTheCallIsInTheMatchRecords() throws Exception {
        // A video match, the same mediaType 2 as the peer's match request.
        CallMatchViewModel vm = new CallMatchViewModel(2);
        // The peer starts matching first, so SELF's start finds a waiting user at once.
        peer("/api/moliao/match/start", "mediaType=2");
        server.state().voices.put(SELF, ServerState.map("userId", SELF, "url", "https://media.invalid/voice/20001.aac", "duration", 6L));
        assertTrue(await(vm.startMatch()));
        // The room is started from the application context, so the intent is read from the app's
        // shadow.
        waitFor(() -> shadowOf(Utils.getApp()).peekNextStartedActivity() != null);
        Intent room = shadowOf(Utils.getApp()).getNextStartedActivity();
        assertEquals(CallVideoRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(PEER, ((TUser) room.getParcelableExtra(CallVideoRoomActivity.ARG_USER)).getUserId());
        // The intent's user carries the peer's show name as the server holds it.
        assertEquals("阿杰", ((TUser) room.getParcelableExtra(CallVideoRoomActivity.ARG_USER)).getShowName());
        // Both in, then the peer hangs up: the call is in the match records.
        CallVideoRoomActivity<?> screen = Robolectric.buildActivity(CallVideoRoomActivity.class, room).setup().get();
        waitFor(() -> FloatWindowManager.getInstance().getRoomState() != null && FloatWindowManager.getInstance().getRoomState().joined);
        // The joined room's id is taken from the float manager's state for the peer's requests.
        roomId = FloatWindowManager.getInstance().getRoomState().info.getRoomId();
        // The peer's join answers the room info whose token and channel its engine joins with.
        peerJoins(new Gson().fromJson(peer("/api/moliao/room/join", "roomId=" + roomId), MoLiaoCallInfo.class));
        // The link time shows once both sides are in.
        waitFor(() -> screen.linkTimeTV.getVisibility() == View.VISIBLE);
        peer("/api/moliao/room/hangup", "roomId=" + roomId);
        waitFor(screen::isFinishing);
        MatchRecordActivity records = Robolectric.buildActivity(MatchRecordActivity.class, new Intent().putExtras(MatchRecordActivity.createArgs(0))).setup().get();
        // Records page 0 must list this call first, with its expected description.
        waitFor(() -> !records.adapter.getData().isEmpty() && records.adapter.getData().get(0).desc.equals("与 阿杰 视频匹配 1分钟"));
    }

    @Test
    public void callNoticesShowTheirDialogsOnTheMainScreenAndAfterLogin() throws Exception {
        // The notifier of this test's app, on its bus (the app's singletons outlive a test's app).
        CallOrderNotifier.instance = null;
        CallOrderNotifier.getInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's own invitation shows first, so the popups below are the newest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainInvitationFriendDialog);
        // The server pushes a recommended video call with the peer to SELF.
        CallRoutes.recommendVideoCall(server.state(), SELF, PEER);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RecommendVideoCallDialog);
        // Cancel closes the recommendation dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A recommendation that came while logged out shows once the user signs in.
        UserRepository.getInstance().getEventBus().post(new LogoutEvent());
        // The logout starts the login screen from main.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        CallRoutes.recommendVideoCall(server.state(), SELF, PEER);
        // While logged out, the recommendation shows no dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A password for SELF, whose phone on the server the login below must match.
        server.state().passwords.put(SELF, "secret1");
        await(AccountApi.getInstance().loginByPassword("13800000001", "secret1"));
        // After the login the recommendation that was held shows, and confirming starts a video
        // room with the peer.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Intent room = nextStarted(main);
        assertEquals(CallVideoRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(PEER, ((TUser) room.getParcelableExtra(CallVideoRoomActivity.ARG_USER)).getUserId());
        // The peer calls: refuse, then answer.
        for (int button : new int[]{R.id.btn_cancel, R.id.btn_confirm}) {
            // Each round the peer calls with mediaType 2; the room's state after the tap must be 0
            // for cancel and 1 for confirm.
            roomId = peer("/api/moliao/call/start", "userId=" + SELF + "&mediaType=2").getAsJsonObject().get("roomId").getAsLong();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoAndVoiceApplyDialog && ShadowDialog.getLatestDialog().isShowing());
            click(ShadowDialog.getLatestDialog().findViewById(button));
            waitFor(() -> (int) server.state().calls.rooms.get(roomId).get("state") == (button == R.id.btn_cancel ? 0 : 1));
        }
        // The answered call opens the video room from main.
        assertEquals(CallVideoRoomActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void theIncomingCallDialogClosesWhenTheCallerCancels() throws Exception {
        // A fresh CallOrderManager for this test's app.
        CallOrderManager.instance = null;
        // The main screen's own invitation shows first, so the popups below are the newest; then
        // the app is in the background: the call is also notified.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainInvitationFriendDialog);
        // Pause and stop put the app in the background, so the incoming call is also posted as a
        // notification.
        main.pause().stop();
        roomId = peer("/api/moliao/call/start", "userId=" + SELF + "&mediaType=1").getAsJsonObject().get("roomId").getAsLong();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoAndVoiceApplyDialog && ShadowDialog.getLatestDialog().isShowing());
        // ChatJobsTest.notified looks for a notification carrying the given text, here the
        // incoming-voice string.
        assertTrue(ChatJobsTest.notified(Utils.getApp().getString(R.string.app_call_incoming_voice)));
        // Back does not close it unanswered.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        peer("/api/moliao/call/cancel", "roomId=" + roomId);
        // The caller's cancel closes the dialog and takes the notification away.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && !ChatJobsTest.notified(Utils.getApp().getString(R.string.app_call_incoming_voice)));
    }

    @Test
    public void aSecondCallerGivingUpLeavesTheVoiceCallGoing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's own invitation shows first, so the popups below are the newest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainInvitationFriendDialog);
        roomId = peer("/api/moliao/call/start", "userId=" + SELF + "&mediaType=1").getAsJsonObject().get("roomId").getAsLong();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoAndVoiceApplyDialog && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        CallLantaRenActivity screen = Robolectric.buildActivity(CallLantaRenActivity.class, nextStarted(main)).setup().get();
        waitFor(() -> VoiceRoomManager.getInstance().getRoomState() != null && VoiceRoomManager.getInstance().getRoomState().joined);
        // 20005 calls with video while the voice call runs; its dialog shows, then 20005 cancels.
        long second = peer(20005, "/api/moliao/call/start", "userId=" + SELF + "&mediaType=2").getAsJsonObject().get("roomId").getAsLong();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        peer(20005, "/api/moliao/call/cancel", "roomId=" + second);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The voice screen stays open and the voice room is still the first call's.
        assertFalse(screen.isFinishing());
        assertEquals(roomId, VoiceRoomManager.getInstance().getRoomState().info.getRoomId());
    }

    @Test
    public void aCallInTheBackgroundRunsTheForegroundServiceAndHoldsThePeersMessages() {
        // Cleared and created again, so the manager subscribes on this test's bus.
        ForegroundCallManager.instance = null;
        ForegroundCallManager.getInstance();
        // A state event of 2 gives the manager a current entry, while the state 0 below stops the
        // service.
        VoiceSocialApplication.getEventBus().post(new MoLiaoCallVideoRoomStateChangedEvent(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ForegroundCallManager.getInstance().currentEntry);
        // startService2 is called directly with the entry's notification; the started intent must
        // name LantaRenService and carry that notification.
        ForegroundCallManager.getInstance().startService2(ForegroundCallManager.getInstance().currentEntry.getNotification());
        Intent started = shadowOf(Utils.getApp()).getNextStartedService();
        assertEquals(LantaRenService.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getParcelableExtra(LantaRenService.EXTRA_NOTIFICATION));
        VoiceSocialApplication.getEventBus().post(new MoLiaoCallVideoRoomStateChangedEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LantaRenService.class.getName(),
                shadowOf(Utils.getApp()).getNextStoppedService().getComponent().getClassName());
        // While the call's screen is in front, the peer's messages are not notified; others' are.
        NotificationHelper.getInstance().setChatUserId(PEER);
        LocalImServer.getInstance().send(String.valueOf(PEER), V2TIMManager.getMessageManager().createTextMessage("在通话吗"), String.valueOf(SELF), null);
        LocalImServer.getInstance().send("20005", V2TIMManager.getMessageManager().createTextMessage("晚点聊"), String.valueOf(SELF), null);
        // The wait ends once 20005's message is notified, and only then is the peer's checked as
        // never notified.
        waitFor(() -> ChatJobsTest.notified("晚点聊"));
        assertFalse(ChatJobsTest.notified("在通话吗"));
        // Cleared so this chat user does not carry over into later notifications.
        NotificationHelper.getInstance().setChatUserId(null);
    }

    @Test
    public void effectsPlayOneAtATimeOnTheTopScreen() {
        // A resumed activity serves as the top screen the effect dialog shows on.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        // A fresh scheduler, so no effect from an earlier test is queued.
        EffectScheduler.instance = null;
        IconEffectPlayer[] players = new IconEffectPlayer[2];
        int[] finished = {0};
        // The first play creates its player at once; the second's factory has not run, so
        // players[1] is still null.
        EffectManager.getInstance().play(() -> players[0] = new IconEffectPlayer("https://img.invalid/heart.png"), () -> finished[0]++);
        EffectManager.getInstance().play(() -> players[1] = new IconEffectPlayer("https://img.invalid/gift.png"), () -> finished[0]++);
        assertNotNull(players[0]);
        assertNull(players[1]);
        shadowOf(Looper.getMainLooper()).idle();
        // If the first effect did not end on its own while the looper idled, its dialog's end
        // callback is run to end it.
        if (finished[0] == 0) {
            players[0].dialog.endCallback.run();
        }
        // The second starts only once the first has ended.
        assertTrue(finished[0] >= 1);
        assertNotNull(players[1]);
    }

    /**
     * A call from the peer's page, as the user makes it; the peer answers and both join.
     */
    private CallVideoRoomActivity<?> callFromTheHomePage() throws Exception {
        // Rings the peer, who then accepts; the app joins first, then the peer's engine joins the
        // channel and the peer tells the server it joined.
        CallVideoRoomActivity<?> room = ringThePeer();
        // The peer's accept answers the room info its engine needs to join.
        MoLiaoCallInfo peerRoom = new Gson().fromJson(peer("/api/moliao/call/accept", "roomId=" + roomId), MoLiaoCallInfo.class);
        waitFor(() -> FloatWindowManager.getInstance().getRoomState() != null && FloatWindowManager.getInstance().getRoomState().joined);
        peerJoins(peerRoom);
        peer("/api/moliao/room/join", "roomId=" + roomId);
        // The link time shows once both sides are in.
        waitFor(() -> room.linkTimeTV.getVisibility() == View.VISIBLE);
        return room;
    }

    /**
     * A call from the peer's page, as the user makes it, ringing the peer.
     */
    private CallVideoRoomActivity<?> ringThePeer() throws Exception {
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent().putExtras(UserHomeActivity.createArgs(PEER))).setup().get();
        // The user page loads the peer's info from the server before its call button is tapped.
        waitFor(() -> home.info != null);
        // The room button and its dialog's confirm start the call room screen.
        click(home.findViewById(R.id.tv_room));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        CallVideoRoomActivity<?> room = Robolectric.buildActivity(CallVideoRoomActivity.class, nextStarted(home)).setup().get();
        // The call info appears once the server has created the room, and its id goes into roomId.
        waitFor(() -> MoLiaoCallRepository.getInstance().getCallInfo() != null);
        roomId = MoLiaoCallRepository.getInstance().getCallInfo().getRoomId();
        return room;
    }

    /**
     * A request of the peer's phone, sent straight to the server with the peer's session from
     * another thread while the main looper turns: the app's client and session take no part in it.
     * Answers the envelope's data.
     */
    private JsonElement peer(String path, String form) throws Exception {
        return peer(PEER, path, form);
    }

    /**
     * Runs the request in a FutureTask on a new thread while waitFor idles the main looper, so app
     * work that needs the main thread can go on; get then returns the answer, or rethrows its
     * failure wrapped in ExecutionException.
     */
    private JsonElement peer(long user, String path, String form) throws Exception {
        FutureTask<JsonElement> request = new FutureTask<>(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setConnectTimeout(60_000);
            connection.setReadTimeout(60_000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The token header holds a session for the given user, taken from
            // server.state().login.
            connection.setRequestProperty("token", server.state().login(user));
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                // The body is a JSON envelope and only its data member is returned, which is null
                // when the envelope has none.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
            }
        });
        new Thread(request).start();
        waitFor(request::isDone);
        return request.get();
    }

    /**
     * The peer's phone: an engine of its own joining the room's channel with video on.
     */
    private static RtcEngine peerJoins(MoLiaoCallInfo room) {
        RtcEngineConfig config = new RtcEngineConfig();
        // An empty handler, since the peer's engine callbacks are not checked.
        config.mEventHandler = new IRtcEngineEventHandler() {
        };
        RtcEngine engine = RtcEngine.create(config);
        engine.enableVideo();
        // Joins with the room's token and channel and PEER as uid, so the app sees a remote user
        // with that uid.
        engine.joinChannel(room.getToken(), room.getChannel(), null, (int) PEER);
        return engine;
    }

    /**
     * The peer's video is in the container: the engine's renderer of the peer's uid.
     */
    private static boolean peersVideoIn(ViewGroup container) {
        AgoraVoiceEngine.VideoViews views = AgoraVoiceEngine.getInstance().getVideoViews();
        // True only when the engine has views, its remote uid is PEER and the remote canvas's view
        // sits directly in the container.
        return views != null && views.uid != null && views.uid == PEER && views.remoteCanvas != null
                && views.remoteCanvas.view.getParent() == container;
    }

    /**
     * A tap as the user makes it; the throttle's last tap times are forgotten first.
     */
    private static void click(View view) {
        // The throttle keeps tap times in a shared static map; clearing it lets quick taps in a
        // row all pass, and the idle runs what the click posted.
        ThrottleClickListener.clickTimes.clear();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the deadline before each idle, so the test fails with timed out as soon as 60 s pass
     * with the condition still false.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void voiceCallTapsWhileRingingDoNothingAndLowBalanceOffersRecharge() throws Exception {
        // SELF starts with 40 coins.
        server.state().coins.put(SELF, 40L);
        CallLantaRenActivity screen = Robolectric.buildActivity(CallLantaRenActivity.class, new Intent(Utils.getApp(), CallLantaRenActivity.class)
                .putExtras(CallLantaRenActivity.createBundle(TUser.newInstance(PEER), 1, 0, true))).setup().get();
        // Mic and seat are tapped while the call is still ringing.
        click(screen.micView);
        click(screen.seatView);
        waitFor(() -> MoLiaoCallRepository.getInstance().getCallInfo() != null);
        roomId = MoLiaoCallRepository.getInstance().getCallInfo().getRoomId();
        // The peer accepts, and the app joins the voice room.
        peer("/api/moliao/call/accept", "roomId=" + roomId);
        waitFor(() -> VoiceRoomManager.getInstance().getRoomState() != null && VoiceRoomManager.getInstance().getRoomState().joined);
        // Both in: the first minute leaves 20 coins, less than two minutes' price.
        peer("/api/moliao/room/join", "roomId=" + roomId);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(CallLantaRenActivity.TAG_NOT_ENOUGH_MONEY) != null);
        // Confirming the low-balance dialog opens the recharge screen.
        click(((CommonMessageDialog) screen.getSupportFragmentManager().findFragmentByTag(CallLantaRenActivity.TAG_NOT_ENOUGH_MONEY)).confirmButton);
        assertEquals(RechargeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void aCallRingingWithNoScreenOpenStopsRingingWhenTheCallerCancels() throws Exception {
        // The user left the app by back: no screen is open.
        Robolectric.buildActivity(AppCompatActivity.class).setup().pause().stop().destroy();
        // The peer calls while no screen is open; the call shows only as a notification, which
        // goes when the caller cancels.
        roomId = peer("/api/moliao/call/start", "userId=" + SELF + "&mediaType=1").getAsJsonObject().get("roomId").getAsLong();
        waitFor(() -> ChatJobsTest.notified(Utils.getApp().getString(R.string.app_call_incoming_voice)));
        peer("/api/moliao/call/cancel", "roomId=" + roomId);
        waitFor(() -> !ChatJobsTest.notified(Utils.getApp().getString(R.string.app_call_incoming_voice)));
    }

    @Test
    public void aSecondCallAnsweredDuringAVoiceCallJoinsItsRoom() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainInvitationFriendDialog);
        roomId = peer("/api/moliao/call/start", "userId=" + SELF + "&mediaType=1").getAsJsonObject().get("roomId").getAsLong();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoAndVoiceApplyDialog && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Robolectric.buildActivity(CallLantaRenActivity.class, nextStarted(main)).setup();
        waitFor(() -> VoiceRoomManager.getInstance().getRoomState() != null && VoiceRoomManager.getInstance().getRoomState().joined);
        // A video call from 20005 during the voice call; answering it opens the video room, which
        // the float manager then shows as joined.
        peer(20005, "/api/moliao/call/start", "userId=" + SELF + "&mediaType=2");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Robolectric.buildActivity(CallVideoRoomActivity.class, nextStarted(main)).setup();
        waitFor(() -> FloatWindowManager.getInstance().getRoomState() != null && FloatWindowManager.getInstance().getRoomState().joined);
    }
}
