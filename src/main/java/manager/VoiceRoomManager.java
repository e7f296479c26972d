/*
 * Holds at most one voice call room at a time, in roomState, which is null whenever no room is
 * open. join asks the server for the room, keeps its answer as the new state, starts the engine
 * and joins the channel, then marks the room joined. fetch refreshes the room's info from the
 * server and closes the room once the server reports state 0. Hangup, server notices on the bus
 * and engine callbacks all end in close(), which clears the state, leaves the channel and posts
 * state 0. The mic and seat calls change both the engine and the kept state.
 */
package manager;

import com.evdarex.datacenter.notify.MoLiaoCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.MoLiaoCallCountStartedNotify;
import com.evdarex.datacenter.notify.MoLiaoCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.MoLiaoCallRefusedNotify;
import com.evdarex.datacenter.notify.MoLiaoCallRoomAdminCloseNotify;
import com.evdarex.datacenter.notify.MoLiaoCallRoomClosedNotify;
import com.evdarex.sliao.VoiceSocialApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.events.VideoCapture;
import app.model.holder.LogoutEvent;
import async.ApiCall;
import beans.MoLiaoCallInfo;
import event.MoLiaoCallVoiceRoomOtherJoinedEvent;
import event.MoLiaoCallVoiceRoomStateChangedEvent;
import http.HttpClient;
import room.VoiceRoomState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import voicecall.AgoraVoiceEngine;

/**
 * The one-to-one voice room: joins its channel through the server and the RTC engine, keeps the
 * room's state (mic, seat) and posts its changes (MoLiaoCallVoiceRoomStateChangedEvent: 1 joining,
 * 2 in the room, 0 out) on the app's bus.
 */
public class VoiceRoomManager implements VideoCapture.VideoListener {

    /**
     * Set by the first getInstance call; the constructor registers it with the engine and the bus,
     * so it receives their callbacks from then on.
     */
    public static VoiceRoomManager instance;

    /**
     * Null when no room is open. join sets it and fetch replaces its info; close() is the only
     * method that clears it. The null checks below cover a close that arrives while a request is
     * still pending.
     */
    private VoiceRoomState roomState;

    public static VoiceRoomManager getInstance() {
        if (instance == null) {
            instance = new VoiceRoomManager();
        }
        return instance;
    }

    private VoiceRoomManager() {
        // Registered here so engine callbacks and bus notices reach the manager before any room is
        // joined.
        AgoraVoiceEngine.getInstance().addListener(this);
        getEventBus().register(this);
    }

    public EventBus getEventBus() {
        return VoiceSocialApplication.getEventBus();
    }

    public VoiceRoomState getRoomState() {
        return roomState;
    }

    /**
     * Joins the room: the server answers the channel and token, then the engine joins it by voice.
     */
    public ApiCall<Boolean> join(MoLiaoCallInfo info) {
        return FloatWindowManager.request("/api/moliao/room/join", info.getRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(joined -> {
                    // The state is kept before the engine joins, so a close notice that arrives
                    // during the engine join can already find and end this room.
                    roomState = new VoiceRoomState(joined);
                    post(1);
                    AgoraVoiceEngine engine = AgoraVoiceEngine.getInstance();
                    // The engine is started once, with the app id of the first server answer;
                    // later joins reuse it.
                    if (engine.appId == null) {
                        engine.initWithAppId(joined.getAppId());
                    }
                    return engine.joinLantaRen(joined.getToken(), joined.getChannel());
                })
                .doOnSuccess(ok -> {
                    // A close during the engine join has already cleared the state; then state 2
                    // is not posted.
                    if (roomState == null) {
                        return;
                    }
                    roomState.joined = true;
                    // The |= keeps otherJoined true when the engine already reported the peer
                    // before this join finished, even if the server's info says the peer has not
                    // joined.
                    roomState.otherJoined |= roomState.info.isOtherJoined();
                    post(2);
                });
    }

    public ApiCall<Boolean> fetchRoomState() {
        return fetch("/api/moliao/room/state");
    }

    /**
     * Settles the minutes begun with the server; false once the room has ended.
     */
    public ApiCall<Boolean> fetchBalance() {
        return fetch("/api/moliao/room/balance");
    }

    private ApiCall<Boolean> fetch(String path) {
        if (roomState == null) {
            // With no room open this answers false without a request.
            return ApiCall.just(false);
        }
        return FloatWindowManager.request(path, roomState.info.getRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .map(info -> {
                    // If the room closed while the request was pending, the answer is dropped and
                    // false is returned.
                    if (roomState != null) {
                        roomState.info = info;
                        if (info.getState() == 0) {
                            // Example: the server answers state 0, close() sets roomState to null,
                            // so this returns false.
                            close();
                        }
                    }
                    return roomState != null;
                });
    }

    public ApiCall<Boolean> hangup() {
        if (roomState == null) {
            // With no room open there is nothing to hang up, so this reports success without a
            // request.
            return ApiCall.just(true);
        }
        // doFinally closes the room whether the hangup request succeeds, fails or is disposed.
        return HttpClient.getInstance().url("/api/moliao/room/hangup")
                .params(FloatWindowManager.params(roomState.info.getRoomId()))
                .parse(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::close);
    }

    public ApiCall<Boolean> muteMic() {
        // Call only while a room is open; the state is updated without a null check. The same
        // holds for unmuteMic, leaveSeat and takeSeat.
        return ApiCall.just(true).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(ok -> {
            AgoraVoiceEngine.getInstance().closeMic();
            roomState.micOn = false;
        });
    }

    public ApiCall<Boolean> unmuteMic() {
        return ApiCall.just(true).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(ok -> {
            AgoraVoiceEngine.getInstance().openMic();
            roomState.micOn = true;
        });
    }

    /**
     * Off the seat this user only listens: the engine makes it an audience member.
     */
    public ApiCall<Boolean> leaveSeat() {
        return ApiCall.just(true).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(ok -> {
            AgoraVoiceEngine.getInstance().becomeAudience();
            roomState.onSeat = false;
        });
    }

    public ApiCall<Boolean> takeSeat() {
        return ApiCall.just(true).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(ok -> {
            AgoraVoiceEngine.getInstance().becomeBroadcaster();
            roomState.onSeat = true;
        });
    }

    private void close() {
        // The null check makes repeated closes harmless: when several notices end the same room,
        // only the first one leaves the channel and posts state 0.
        if (roomState != null) {
            roomState = null;
            // Errors from leaving the channel are dropped; the room counts as closed either way.
            AgoraVoiceEngine.getInstance().leaveRoom().subscribe(ok -> { }, error -> { });
            post(0);
        }
    }

    private void post(int state) {
        getEventBus().post(new MoLiaoCallVoiceRoomStateChangedEvent(state));
    }

    /**
     * Both parties are in: the server started the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallCountStarted(MoLiaoCallCountStartedNotify notify) {
        // The room's info is refreshed first, and state 2 is posted only if the room is still open
        // after the refresh.
        fetchRoomState().subscribe(ok -> {
            if (ok) {
                post(2);
            }
        }, error -> { });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallOtherCloseRoomNotify(MoLiaoCallOtherCloseRoomNotify notify) {
        close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallRoomAdminCloseNotify(MoLiaoCallRoomAdminCloseNotify notify) {
        close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallRoomClosedNotify(MoLiaoCallRoomClosedNotify notify) {
        // Another room's notice (a second caller giving up) leaves this call going.
        if (roomState != null && roomState.info.getRoomId() == notify.getRoomId()) {
            close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallRefusedNotify(MoLiaoCallRefusedNotify notify) {
        close();
    }

    /**
     * After the room's screen, which reads the room to tell the user who ran short.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    public void onMoLiaoCallConsumerNotEnoughMoney(MoLiaoCallConsumerNotEnoughMoneyNotify notify) {
        close();
    }

    @Override
    public void onLocalVideoSizeChanged(int uid, int reason) {
        // The engine reports a user joining the channel here.
        if (roomState != null) {
            // This may happen before join has finished; join keeps the flag through its |=.
            roomState.otherJoined = true;
            getEventBus().post(new MoLiaoCallVoiceRoomOtherJoinedEvent());
        }
    }

    @Override
    public void onStateChanged(int uid) {
        // The engine reports a user going offline here: the peer has left the call.
        close();
    }

    @Override
    public void onStreamStarted() {
        close();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onRemoteUsersChanged(List<Long> users) {
    }

    @Override
    public void onPreviewStopped() {
    }

    @Override
    public void onRemoteVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onStreamStopped() {
    }
}
