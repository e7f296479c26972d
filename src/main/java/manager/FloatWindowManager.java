package manager;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.evdarex.datacenter.notify.MoLiaoCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.MoLiaoCallCountStartedNotify;
import com.evdarex.datacenter.notify.MoLiaoCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.MoLiaoCallRoomPornNotify;
import com.evdarex.sliao.VoiceSocialApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.events.VideoCapture;
import app.model.holder.LogoutEvent;
import async.ApiCall;
import beans.MoLiaoCallInfo;
import event.MoLiaoCallVideoRoomFirstRemoteVideoDecodedEvent;
import event.MoLiaoCallVideoRoomOtherJoinedEvent;
import event.MoLiaoCallVideoRoomStateChangedEvent;
import http.HttpClient;
import room.VideoRoomState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import voicecall.AgoraVoiceEngine;

/**
 * The one-to-one video room: joins its channel through the server and the RTC engine, keeps the
 * room's state and posts its changes (MoLiaoCallVideoRoomStateChangedEvent: 1 joining, 2 in the
 * room, 0 out) on the app's bus. The room outlives its screen while the call floats.
 */
public class FloatWindowManager implements VideoCapture.VideoListener {

    public static FloatWindowManager instance;

    private MoLiaoCallInfo pending;
    private VideoRoomState roomState;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    private FloatWindowManager() {
        AgoraVoiceEngine.getInstance().addListener(this);
        getEventBus().register(this);
    }

    public EventBus getEventBus() {
        return VoiceSocialApplication.getEventBus();
    }

    /**
     * The room the next openChannel joins.
     */
    public void prepare(MoLiaoCallInfo info) {
        pending = info;
    }

    /**
     * The room joined or being joined, or null.
     */
    public VideoRoomState getRoomState() {
        return roomState;
    }

    /**
     * Joins the prepared room: the server answers the channel and token, then the engine joins it
     * with video.
     */
    public ApiCall<Boolean> openChannel() {
        MoLiaoCallInfo info = roomState != null ? roomState.info : pending;
        if (info == null) {
            return ApiCall.error(new IllegalStateException("No room to join"));
        }
        return request("/api/moliao/room/join", info.getRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(joined -> {
                    roomState = new VideoRoomState(joined);
                    post(1);
                    AgoraVoiceEngine engine = AgoraVoiceEngine.getInstance();
                    if (engine.appId == null) {
                        engine.initWithAppId(joined.getAppId());
                    }
                    return engine.joinVideoRoom(joined.getToken(), joined.getChannel());
                })
                .doOnSuccess(ok -> {
                    if (roomState == null) {
                        return;
                    }
                    roomState.joined = true;
                    roomState.otherJoined |= roomState.info.isOtherJoined();
                    post(2);
                });
    }

    /**
     * Leaves the room: tells the server, then the engine.
     */
    public ApiCall<Boolean> hangup() {
        if (roomState == null) {
            return ApiCall.just(true);
        }
        return HttpClient.getInstance().url("/api/moliao/room/hangup").params(params(roomState.info.getRoomId()))
                .parse(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::close);
    }

    /**
     * Reads the room again from the server.
     */
    public ApiCall<Boolean> fetchRoomState() {
        if (roomState == null) {
            return ApiCall.just(false);
        }
        return request("/api/moliao/room/state", roomState.info.getRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::update);
    }

    public ApiCall<Boolean> fetchCallDuration() {
        return fetchRoomState();
    }

    /**
     * Settles the minutes begun with the server; true when the room has ended for want of coins.
     */
    public ApiCall<Boolean> fetchBalance() {
        if (roomState == null) {
            return ApiCall.just(true);
        }
        return request("/api/moliao/room/balance", roomState.info.getRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .map(info -> !update(info));
    }

    public ApiCall<Boolean> switchCamera() {
        AgoraVoiceEngine.getInstance().switchCamera();
        return ApiCall.just(true);
    }

    public ApiCall<Boolean> muteMic() {
        AgoraVoiceEngine.getInstance().closeMic();
        if (roomState != null) {
            roomState.micOn = false;
        }
        return ApiCall.just(true);
    }

    public ApiCall<Boolean> unmuteMic() {
        AgoraVoiceEngine.getInstance().openMic();
        if (roomState != null) {
            roomState.micOn = true;
        }
        return ApiCall.just(true);
    }

    /**
     * Turns this user's camera on or off: the preview and the pushed video start or stop.
     */
    public void setCameraOn(boolean on) {
        if (on) {
            AgoraVoiceEngine.getInstance().startPreview();
        } else {
            AgoraVoiceEngine.getInstance().stopPreview();
        }
        if (roomState != null) {
            roomState.cameraOn = on;
        }
    }

    public void initView(Activity activity, ViewGroup localView, ViewGroup remoteView, ViewOutlineProvider outlineProvider) {
        AgoraVoiceEngine.getInstance().setupVideo(activity, localView, remoteView, outlineProvider);
    }

    public void startPreview() {
        AgoraVoiceEngine.getInstance().startPreview();
    }

    /**
     * Shows the remote video again after it was hidden.
     */
    public void resume() {
        AgoraVoiceEngine.getInstance().showRemoteVideo().subscribe(ok -> { }, error -> { });
    }

    /**
     * Takes the video views out of their containers before they are bound to others; the peer's
     * uid is kept, so the next binding shows the peer in the big area again.
     */
    public void reset() {
        AgoraVoiceEngine engine = AgoraVoiceEngine.getInstance();
        Integer[] peer = new Integer[1];
        engine.executor.enqueue(task -> {
            peer[0] = engine.videoViews != null ? engine.videoViews.uid : null;
            task.run();
        });
        engine.releaseVideo();
        engine.executor.enqueue(task -> {
            if (peer[0] != null) {
                engine.videoViews = new AgoraVoiceEngine.VideoViews();
                engine.videoViews.uid = peer[0];
            }
            task.run();
        });
    }

    /**
     * Leaves the channel without telling the server.
     */
    public void stopRtc() {
        AgoraVoiceEngine.getInstance().leaveRoom().subscribe(ok -> { }, error -> { });
        close();
    }

    /**
     * Frees the preview and the views when the room's screen goes away.
     */
    public void release() {
        AgoraVoiceEngine.getInstance().stopPreview();
        AgoraVoiceEngine.getInstance().releaseVideo();
    }

    private void close() {
        if (roomState != null) {
            roomState = null;
            pending = null;
            AgoraVoiceEngine.getInstance().leaveRoom().subscribe(ok -> { }, error -> { });
            post(0);
        }
    }

    private boolean update(MoLiaoCallInfo info) {
        if (roomState == null) {
            return false;
        }
        roomState.info = info;
        if (info.getState() == 0) {
            close();
            return false;
        }
        return true;
    }

    private void post(int state) {
        getEventBus().post(new MoLiaoCallVideoRoomStateChangedEvent(state));
    }

    static Map<String, Object> params(long roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        return params;
    }

    static ApiCall<MoLiaoCallInfo> request(String path, long roomId) {
        return HttpClient.getInstance().url(path).params(params(roomId)).parse(MoLiaoCallInfo.class);
    }

    /**
     * Both parties are in: the server started the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallCountStarted(MoLiaoCallCountStartedNotify notify) {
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

    /**
     * The peer hung up, the payer ran out of coins, or moderation killed the room: it is over.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallOtherCloseRoom(MoLiaoCallOtherCloseRoomNotify notify) {
        close();
    }

    /**
     * After the room's screen, which reads the room to tell the user who ran short.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    public void onMoLiaoCallConsumerNotEnoughMoney(MoLiaoCallConsumerNotEnoughMoneyNotify notify) {
        close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallRoomPorn(MoLiaoCallRoomPornNotify notify) {
        if (notify.getData() != null && Boolean.TRUE.equals(notify.getData().getKill())) {
            close();
        }
    }

    @Override
    public void onLocalVideoSizeChanged(int uid, int reason) {
        // The engine reports a user joining the channel here.
        if (roomState != null) {
            roomState.otherJoined = true;
            getEventBus().post(new MoLiaoCallVideoRoomOtherJoinedEvent());
        }
    }

    @Override
    public void onRemoteVideoSizeChanged(int uid, int elapsed) {
        // The engine reports the first decoded remote frame here.
        if (roomState != null) {
            roomState.remoteVideo = true;
            getEventBus().post(new MoLiaoCallVideoRoomFirstRemoteVideoDecodedEvent());
        }
    }

    @Override
    public void onStateChanged(int uid) {
        // The engine reports a user going offline here: the peer has left the call.
        close();
    }

    @Override
    public void onStreamStarted() {
        // The engine reports being put out of the channel here.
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
    public void onStreamStopped() {
    }
}
