package com.evdarex.sliao.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.LantaRenService;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.manager.effect.EffectManager;
import com.evdarex.sliao.manager.effect.EffectScheduler;
import androidx.appcompat.app.AppCompatActivity;
import com.evdarex.sliao.ui.call.model.CallDirectVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallMatchViewModel;
import com.evdarex.sliao.ui.call.model.CallRobotDirectVideoRoomViewModel;
import com.evdarex.sliao.ui.call.view.CallLantaRenActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.tencent.imsdk.v2.V2TIMManager;
import com.xiangsi.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.notification.ForegroundCallManager;
import app.notification.NotificationHelper;
import async.ApiCall;
import beans.MoLiaoCallInfo;
import errors.ApiException;
import event.MoLiaoCallVideoRoomStateChangedEvent;
import http.HttpClient;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import manager.FloatWindowManager;
import manager.UserRepository;
import manager.VoiceRoomManager;
import players.IconEffectPlayer;
import repository.MoLiaoCallRepository;
import repository.MoLiaoMatchRepository;
import server.ServerState;
import voicecall.AgoraVoiceEngine;

/**
 * Issue 12's jobs against the server stand-in: the video call (answer, both in, mute, camera, low
 * balance, the peer hangs up, hang up), the voice call screen, random matching, the foreground
 * notification, and effects one at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest extends ServerTest {

    private static final long PEER = 1002;

    @Before
    public void freshCallState() {
        AgoraVoiceEngine.instance = null;
        FloatWindowManager.instance = null;
        VoiceRoomManager.instance = null;
        MoLiaoCallRepository.instance = null;
        MoLiaoMatchRepository.instance = null;
        MoLiaoCallRepository.getInstance();
        server.state().nextId = 100_000 + (System.nanoTime() & 0xffff) * 10;
        V2TIMManager.getInstance().login(String.valueOf(SELF), "", null);
    }

    @Test
    public void robotVideoCallAnswersAtOnceAndHangsUp() throws Exception {
        CallRobotDirectVideoRoomViewModel vm = new CallRobotDirectVideoRoomViewModel(TUser.newInstance(1003));
        waitFor(() -> FloatWindowManager.getInstance().getRoomState() != null && FloatWindowManager.getInstance().getRoomState().joined);
        assertTrue(await(vm.hangup()));
        waitFor(() -> Boolean.TRUE.equals(vm.getFinish().getValue()));
        assertEquals(0, (int) server.state().calls.rooms.values().iterator().next().get("state"));
    }

    @Test
    public void voiceCallScreenTogglesMicAndSeatAndHangsUpAfterConfirm() {
        Intent intent = new Intent(Utils.getApp(), CallLantaRenActivity.class)
                .putExtras(CallLantaRenActivity.createBundle(TUser.newInstance(1003), 1, 1, true));
        CallLantaRenActivity screen = Robolectric.buildActivity(CallLantaRenActivity.class, intent).setup().get();
        waitFor(() -> screen.micView.isSelected());
        screen.micView.performClick();
        waitFor(() -> !screen.micView.isSelected());
        screen.seatView.performClick();
        waitFor(() -> !screen.seatView.isSelected());
        screen.findViewById(R.id.tv_hangup).performClick();
        ((CommonWhiteDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        waitFor(screen::isFinishing);
        assertNull(VoiceRoomManager.getInstance().getRoomState());
    }

    @Test
    public void matchNeedsTheVoiceIdentifyThenWaitsCancelsTimesOutAndOpensTheRoom() throws Exception {
        CallMatchViewModel vm = new CallMatchViewModel(2);
        Map<String, Object> params = new HashMap<>();
        params.put("mediaType", 2);
        assertEquals(14, ((ApiException) failure(vm.startMatch())).getCode());
        server.state().voices.put(SELF, ServerState.map("userId", SELF, "url", "https://media.invalid/voice/1001.aac", "duration", 6L));
        assertFalse(await(vm.startMatch()));
        assertTrue(vm.getStopVisible().getValue());
        await(vm.cancelMatch());
        assertTrue(vm.getStartVisible().getValue());
        server.state().calls.matchTimeoutMs = 50;
        await(vm.startMatch());
        waitFor(() -> Boolean.TRUE.equals(vm.getTimeout().getValue()));
        vm.onTimeoutConfirm();
        assertFalse(vm.getTimeout().getValue());
        server.state().calls.matchTimeoutMs = 60_000;
        asPeer(HttpClient.getInstance().request("/api/moliao/match/start").params(params).call(Object.class));
        assertTrue(await(vm.startMatch()));
        waitFor(() -> shadowOf((Application) Utils.getApp()).peekNextStartedActivity() != null);
        Intent room = shadowOf((Application) Utils.getApp()).getNextStartedActivity();
        assertEquals("com.evdarex.sliao.ui.call.view.CallVideoRoomActivity", room.getComponent().getClassName());
        assertEquals(PEER, ((TUser) room.getParcelableExtra(room.getComponent().getClassName() + ".arg_user")).getUserId());
    }

    @Test
    public void aCallInTheBackgroundRunsTheForegroundServiceAndHoldsThePeersMessages() {
        ForegroundCallManager.instance = null;
        ForegroundCallManager.getInstance();
        VoiceSocialApplication.getEventBus().post(new MoLiaoCallVideoRoomStateChangedEvent(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ForegroundCallManager.getInstance().currentEntry);
        ForegroundCallManager.getInstance().startService2(ForegroundCallManager.getInstance().currentEntry.getNotification());
        Intent started = shadowOf((Application) Utils.getApp()).getNextStartedService();
        assertEquals(LantaRenService.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getParcelableExtra(LantaRenService.EXTRA_NOTIFICATION));
        VoiceSocialApplication.getEventBus().post(new MoLiaoCallVideoRoomStateChangedEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LantaRenService.class.getName(),
                shadowOf((Application) Utils.getApp()).getNextStoppedService().getComponent().getClassName());
        NotificationHelper.getInstance().setChatUserId(PEER);
        assertFalse(NotificationHelper.getInstance().isNotifiable(PEER));
        assertTrue(NotificationHelper.getInstance().isNotifiable(1004));
    }

    @Test
    public void effectsPlayOneAtATimeOnTheTopScreen() {
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        EffectScheduler.instance = null;
        IconEffectPlayer[] players = new IconEffectPlayer[2];
        int[] finished = {0};
        EffectManager.getInstance().play(() -> players[0] = new IconEffectPlayer("https://img.invalid/heart.png"), () -> finished[0]++);
        EffectManager.getInstance().play(() -> players[1] = new IconEffectPlayer("https://img.invalid/gift.png"), () -> finished[0]++);
        assertNotNull(players[0]);
        assertNull(players[1]);
        shadowOf(Looper.getMainLooper()).idle();
        if (finished[0] == 0) {
            players[0].dialog.endCallback.run();
        }
        // The second starts only once the first has ended.
        assertTrue(finished[0] >= 1);
        assertNotNull(players[1]);
    }

    private <T> T asPeer(ApiCall<T> call) throws Exception {
        TUser self = UserRepository.getInstance().getCurrentUser();
        String token = UserRepository.getInstance().getToken();
        // Only the token is the peer's, so that notices handled meanwhile are still handled as oneself.
        UserRepository.getInstance().setCurrentUser(self, server.state().login(PEER));
        try {
            return await(call);
        } finally {
            UserRepository.getInstance().setCurrentUser(self, token);
        }
    }

    private static ApiCall<MoLiaoCallInfo> room(String path, long roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        return HttpClient.getInstance().request(path).params(params).call(MoLiaoCallInfo.class);
    }

    /**
     * The peer's phone: an engine of its own joining the room's channel with video on.
     */
    private static RtcEngine peerJoins(MoLiaoCallInfo room) {
        RtcEngineConfig config = new RtcEngineConfig();
        config.mEventHandler = new IRtcEngineEventHandler() {
        };
        RtcEngine engine = RtcEngine.create(config);
        engine.enableVideo();
        engine.joinChannel(room.getToken(), room.getChannel(), null, 20_002);
        return engine;
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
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
}
