/*
 * Wraps one Agora RtcEngine for voice and video calls: it builds the engine on demand for a
 * channel profile, then joins and leaves channels and drives the mic, speaker, mixing, effects,
 * recording, client role, camera preview and the local and remote video views. Most public
 * operations are queued on a TaskQueue and report back through ApiCall or ApiCallback. Join and
 * leave store their callback and finish it only when the engine's event handler reports success.
 * Engine events reach EngineEventHandler, go through MainThread.post, and update the shared fields
 * connected, joining, videoViews and recordingPath, which the queued operations check. Call
 * initWithAppId first, because createEngine reads appId; mic, speaker, mixing, effect, role and
 * camera-switch operations do nothing while connected is false.
 */
package voicecall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.util.AppPrefs;
import com.xiangsi.live.R;

import com.blankj.utilcode.util.FileUtils;
import utils.MainThread;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IAudioFrameObserver;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.audio.AudioParams;
import io.agora.rtc2.internal.AudioRecordingConfiguration;
import io.agora.rtc2.video.VideoCanvas;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.events.VideoCapture;

import common.TaskQueue;

import manager.UserRepository;

import async.ApiCall;
import async.ApiCallback;

import errors.ApiException;

import preprocess.PreviewListener;
import preprocess.VideoPreprocessor;

import service.ServiceLocator;

import modules.AudioResourceChecker;

import chat.listener.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Extends VideoCapture, whose handleFrame and notify methods it calls to report events. Implements
 * IAudioFrameObserver so that, once createEngine registers it, recorded microphone frames reach
 * onRecordAudioFrame.
 */
public class AgoraVoiceEngine extends VideoCapture implements IAudioFrameObserver {
    public static final String TAG = "d1";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile AgoraVoiceEngine instance;

    public static AgoraVoiceEngine getInstance() {
        if (instance == null) {
            synchronized (AgoraVoiceEngine.class) {
                if (instance == null) {
                    instance = new AgoraVoiceEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the activity, the two containers and the canvases for one video session. uid is filled
     * either by handleUserJoined or earlier, and it decides which container each new view goes
     * into.
     */
    public static class VideoViews {
        public Activity activity;
        public ViewGroup localContainer;
        public ViewGroup remoteContainer;

        public ViewGroup getRemoteContainerView() {
            return remoteContainer;
        }

        public VideoCanvas localCanvas;
        public ViewOutlineProvider outlineProvider;
        public VideoCanvas remoteCanvas;
        public Integer uid; // 不为 null，代表有远程视频

    }

    public VideoViews getVideoViews() {
        return videoViews;
    }

    /**
     * Can be set only once: a second call throws Error even with the same id. It must run before
     * the first ensureEngine, because createEngine copies appId into the engine config.
     */
    public boolean initWithAppId(String appId) {
        if (this.appId != null) {
            throw new Error("VoiceSDKAgora already inited");
        }
        this.appId = appId;
        return true;
    }

    /**
     * Profile of the current engine; -1 matches no profile, so the first ensureEngine call always
     * builds an engine.
     */
    public int channelProfile = -1;

    /**
     * Starts true, which forces the first ensureEngine to create the engine even if the profile
     * matches; createEngine clears it.
     */
    public boolean needsRecreate = true;
    /**
     * Set by handleJoinSuccess and cleared by handleLeave; most queued operations and event
     * handlers do nothing while it is false.
     */
    public boolean connected;
    public String appId;
    public RtcEngine rtcEngine;
    public VideoViews videoViews;
    /**
     * Pending join result. It is stored only when joinChannel returns 0, and handleJoinSuccess
     * completes it once and then clears it.
     */
    public ApiCallback<Boolean> joinCallback;
    public ApiCallback<Boolean> leaveCallback;
    /**
     * Set only on the video join path (joinMatchChannel) and reset in handleLeave;
     * handleUserJoined builds the remote view only while it is true.
     */
    public boolean joining;
    public boolean audioEnabled = true;
    public int soundCardType;


    /**
     * Shared queue for the public operations. Each queued handler receives a completion Runnable
     * and runs it on every exit path, including the not-connected branches and inside doFinally on
     * the Rx paths.
     */
    public final TaskQueue executor = new TaskQueue();
    /**
     * Non-null exactly while a recording started successfully; isRecording2 reads it and
     * handleLeave clears it.
     */
    public String recordingPath;

    public AgoraVoiceEngine() {
        // Reads the stored sound card type, defaulting to G2, which createEngine leaves at the
        // engine's audio defaults.
        soundCardType = AppPrefs.get().getInt("app_sound_card_type", SoundCardType_G2);
    }

    @Override
    public boolean onRecordAudioFrame(String channelId, int type, int samplesPerChannel, int bytesPerSample, int channels, int samplesPerSec, ByteBuffer buffer, long renderTimeMs, int avsync_type) {
        // Copies the remaining bytes out of the engine buffer. For example, a buffer with 1920
        // bytes remaining gives a 1920-byte array, and the buffer position moves past them.
        byte[] byteArray = new byte[buffer.remaining()];
        buffer.get(byteArray, 0, byteArray.length);

        return handleFrame(byteArray, bytesPerSample, channels, samplesPerSec);
    }

    /**
     * Of the frame callbacks, only onRecordAudioFrame does work. The other frame callbacks return
     * true, and the params getters return null.
     */
    @Override
    public boolean onPlaybackAudioFrame(String channelId, int type, int samplesPerChannel, int bytesPerSample, int channels, int samplesPerSec, ByteBuffer buffer, long renderTimeMs, int avsync_type) {
        return true;
    }

    @Override
    public boolean onMixedAudioFrame(String channelId, int type, int samplesPerChannel, int bytesPerSample, int channels, int samplesPerSec, ByteBuffer buffer, long renderTimeMs, int avsync_type) {
        return true;
    }

    @Override
    public AudioParams getMixedAudioParams() {
        return null;
    }

    @Override
    public boolean onPlaybackAudioFrameBeforeMixing(String channelId, int userId, int type, int samplesPerChannel, int bytesPerSample, int channels, int samplesPerSec, ByteBuffer buffer, long renderTimeMs, int avsync_type, int rtpTimestamp) {
        return true;
    }

    @Override
    public AudioParams getRecordAudioParams() {
        return null;
    }

    @Override
    public AudioParams getPlaybackAudioParams() {
        return null;
    }

    @Override
    public AudioParams getEarMonitoringAudioParams() {
        return null;
    }

    @Override
    public boolean onEarMonitoringAudioFrame(int type, int samplesPerChannel, int bytesPerSample, int channels, int samplesPerSec, ByteBuffer buffer, long renderTimeMs, int avsync_type) {
        return true;
    }

    @Override
    public int getObservedAudioFramePosition() {
        return 0;
    }

    /**
     * Receives engine callbacks and posts each one through MainThread.post to a private handler.
     * The handlers then change the engine's shared fields, so those fields are mutated only from
     * the posted code.
     */
    public static class EngineEventHandler extends IRtcEngineEventHandler {
        private final AgoraVoiceEngine engine;

        public EngineEventHandler(AgoraVoiceEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            // isValidUid is true for uids 1 to 10000, so events from those uids are dropped here;
            // only uids outside that range are handled.
            if (isValidUid(uid)) {
                return;
            }

            // elapsed is forwarded in the reason slot and finally reaches
            // notifyRemoteVideoSizeChanged as its second argument.
            MainThread.post(() -> handleRemoteVideoState(state, uid, elapsed));
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            if (isValidUid(uid)) {
                return;
            }

            MainThread.post(() -> handleUserJoined(uid, elapsed));
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            if (isValidUid(uid)) {
                return;
            }

            MainThread.post(() -> handleUserOffline(uid));
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);

            MainThread.post(() -> handleVolumeIndication(speakers));
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            MainThread.post(this::handleJoinSuccess);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            MainThread.post(this::handleLeave);
        }

        @Override
        public void onAudioMixingStateChanged(int state, int reason) {
            super.onAudioMixingStateChanged(state, reason);
            MainThread.post(() -> handleAudioMixingState(state, reason));
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            MainThread.post(() -> handleConnectionState(state, reason));
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            Log.e(TAG, "IRtcEngineEventHandler onError: " + err);
        }

        private void handleConnectionState(int state, int reason) {
            // Connection changes are ignored until a join has succeeded.
            if (!engine.connected) {
                return;
            }
            // Only the exact pair state 5 with reason 3 triggers notifyStreamStarted; every other
            // combination is ignored.
            if ((state == 5) && (reason == 3)) {
                Log.i("状态改变", "当前状态 " + state + " " + reason);
                engine.notifyStreamStarted();
            }
        }

        private void handleAudioMixingState(int state, int reason) {
            switch (state) {
                case Constants.AUDIO_MIXING_STATE_PLAYING:
                    // Reapplies the stored mixingVolume each time mixing starts playing, so a
                    // volume set earlier carries over to new tracks. The codes sent are 1 for
                    // playing, 2 for paused, 3 for stopped and 0 for failed; only stopped and
                    // failed also pass the reason.
                    engine.setAudioMixingVolume(engine.mixingVolume);
                    engine.notifyVideoSizeChanged(1, 0);
                    break;
                case Constants.AUDIO_MIXING_STATE_PAUSED:
                    engine.notifyVideoSizeChanged(2, 0);
                    break;
                case Constants.AUDIO_MIXING_STATE_STOPPED:
                    engine.notifyVideoSizeChanged(3, reason);
                    break;
                case Constants.AUDIO_MIXING_STATE_FAILED:
                    engine.notifyVideoSizeChanged(0, reason);
                    break;
                default:
                    Log.e(TAG, "Unknown state: " + state + " | " + reason);
                    break;
            }
        }

        private void handleJoinSuccess() {
            // Marks the session connected before running the callback, so work the callback starts
            // sees connected as true.
            engine.connected = true;

            if (engine.joinCallback != null) {
                // Clears the field before invoking, so the callback fires once, and a new join
                // started from inside the callback is not wiped out.
                ApiCallback<Boolean> callback = engine.joinCallback;
                engine.joinCallback = null;
                callback.onSuccess(true);
            }
        }

        private void handleLeave() {
            // Resets all per-session state: view references, the joining flag and the recording
            // marker, so isRecording2 turns false after leaving.
            engine.connected = false;
            engine.joining = false;
            engine.videoViews = null;
            engine.recordingPath = null;

            if (engine.leaveCallback != null) {
                ApiCallback<Boolean> callback = engine.leaveCallback;
                engine.leaveCallback = null;
                callback.onSuccess(true);
            }
        }

        /**
         * Runs as a TaskQueue item and runs the completion callback even when not connected, so
         * queued work behind it still runs.
         */
        private void handleMixingProgress(int uid, int currentPosition, Runnable callback) {
            if (engine.connected) {
                engine.notifyRemoteVideoSizeChanged(uid, currentPosition);
            }
            callback.run();
        }

        private void handleRemoteVideoState(int state, int uid, int reason) {
            // Only the decoding state matters here; it is queued so that it is ordered with the
            // other queued operations.
            if (state == Constants.REMOTE_VIDEO_STATE_DECODING) {
                engine.executor.enqueue(callback -> handleMixingProgress(uid, reason, callback));
            }
        }

        private void handleUserJoined(int uid, int reason) {
            // Joins reported before handleJoinSuccess are dropped, as are any that arrive after
            // leaving.
            if (!engine.connected) {
                return;
            }
            if (engine.joining) {
                // Only the first remote user is recorded: once uid is set, later joins skip view
                // setup but still reach the notify call below. For example, with uids 20001 and
                // then 20002, only 20001 gets the remote canvas.
                if (engine.videoViews == null || engine.videoViews.uid == null) {
                    if (engine.videoViews == null) {
                        engine.videoViews = new VideoViews();
                    }
                    engine.videoViews.uid = uid;
                    if (engine.videoViews.activity != null) {
                        // activity is set only by setupLocalVideo, which also sets localCanvas.
                        // The local view is moved to the other container and a remote canvas is
                        // created in remoteContainer for the recorded uid.
                        engine.moveCanvasToContainer(engine.videoViews.localCanvas);
                        engine.videoViews.remoteCanvas = engine.createRemoteCanvas();
                    }
                }
            }

            // Runs for every accepted join, whatever the joining state; elapsed is again passed in
            // the reason slot.
            engine.notifyLocalVideoSizeChanged(uid, reason);

        }

        private void handleUserOffline(int uid) {
            if (!engine.connected) {
                return;
            }
            engine.notifyStateChanged(uid);
        }

        private void handleVolumeIndication(AudioVolumeInfo[] speakers) {
            // Builds the list of active speakers. For example, given uid 0 at 50, uid 500 at 80,
            // uid 20000 at 5 and uid 30000 at 40, the list is the current user's id and 30000: 500
            // falls in the 1 to 10000 range and 20000 is at volume 10 or below.
            List<Long> userIds = new ArrayList<>();
            for (AudioVolumeInfo speaker : speakers) {
                if (isValidUid(speaker.uid)) {
                    continue;
                }
                if (speaker.volume <= 10) {
                    continue;
                }

                if (speaker.uid == 0) {  // uid 为 0 表示本地用户
                    TUser user = UserRepository.getInstance().getCurrentUser();
                    if (user != null) {
                        userIds.add(user.getUserId());
                    }
                } else {
                    userIds.add((long) speaker.uid);
                }
            }

            // An empty list sends no notification, so listeners never get an empty speaker set.
            if (userIds.size() > 0) {
                engine.notifyRemoteUsersChanged(userIds);
            }
        }
    }

    /**
     * Inclusive range check: 0 and negative uids give false, and 10000 gives true.
     */
    public static boolean isValidUid(int uid) {
        return uid > 0 && uid <= 10000;
    }


    public boolean isRecording2() {
        return recordingPath != null;
    }


    @Override
    public boolean isRemoteVideoHidden() {
        // True only while connected, with a remote canvas whose view was set GONE by
        // hideLocalVideoInternal.
        return connected && videoViews != null
                && videoViews.remoteCanvas != null
                && videoViews.remoteCanvas.view.getVisibility() == View.GONE;
    }

    public final ApiCall<Boolean> ensureEngine(int channelProfile) {
        // Reuses the engine when the profile matches and no rebuild is flagged. For example, two
        // COMMUNICATION calls in a row build once, and the second returns just(true).
        if (this.channelProfile == channelProfile && !needsRecreate) {
            return ApiCall.just(true);
        }
        if (rtcEngine != null) {
            // The old engine is destroyed before resources are prepared and createEngine replaces
            // rtcEngine.
            RtcEngine.destroy();
        }

        // createEngine runs on the main-thread scheduler after the resource check finishes; an
        // exception from createEngine becomes an error on the returned ApiCall.
        return initVideoService().observeOn(AndroidSchedulers.mainThread())
                .map(ready -> createEngine(channelProfile, ready));
    }

    public final ApiCall<Boolean> initVideoService() {
        // Delegates the readiness work to the AudioResourceChecker service; createEngine later
        // reads that same service's native library path.
        return ServiceLocator.get(AudioResourceChecker.class).prepare();
    }

    /**
     * Values of soundCardType that createEngine switches on: 0 turns off three audio processing
     * keys, 1 and 2 turn off two, and 3 keeps the engine defaults.
     */
    private final static int SoundCardType_iPhoneMin = 0;
    private final static int SoundCardType_iPhone_Medium = 1;
    private final static int SoundCardType_iPhoneMax = 2;
    private final static int SoundCardType_G2 = 3;
    /**
     * Builds and configures the engine. On success it sets rtcEngine, clears needsRecreate,
     * records channelProfile and registers this object as the audio frame observer. A null engine
     * throws, so ensureEngine fails and channelProfile keeps its old value.
     */
    private Boolean createEngine(int channelProfile, Boolean ready) throws Exception {
        RtcEngineConfig config = new RtcEngineConfig();
        // Adds the extension to the config before creating the engine; enableExtension below can
        // switch it on only after RtcEngine.create has succeeded.
        config.addExtension("AgoraFaceUnityExtension");
        config.mContext = Utils.getApp();
        config.mAppId = appId;
        config.mEventHandler = new EngineEventHandler(this);
        config.mNativeLibPath = ServiceLocator.get(AudioResourceChecker.class).getNativeLibPath();

        rtcEngine = RtcEngine.create(config);
        if (null != rtcEngine) {
            rtcEngine.enableExtension("FaceUnity", "Effect", true);
        } else {
            Log.e(TAG, "createEngine:创建引擎失败~ ");
            throw new Exception("createEngine failed");
        }
        // Playback level, codec and bitrate are applied to every engine, whatever the sound card
        // type.
        rtcEngine.adjustPlaybackSignalVolume(70);
        rtcEngine.setParameters("{\"che.audio.specify.codec\":\"HEAAC_2ch\"}");

        rtcEngine.setParameters("{\"che.audio.codec.bitrate\":64000}");

        // SoundCardType_iPhoneMin sets the aec, ns and agc keys to false; Medium and Max set only
        // aec and ns; G2 changes nothing. Any other stored value is only logged, and the engine
        // keeps its defaults.
        switch (soundCardType) {
            case SoundCardType_iPhoneMin:
                rtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.ns\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.agc\":false}");
                break;
            case SoundCardType_iPhone_Medium:
            case SoundCardType_iPhoneMax:
                rtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
                rtcEngine.setParameters("{\"che.audio.enable.ns\":false}");
                break;
            case SoundCardType_G2:

                break;
            default:
                Log.e(TAG, "Wrong SoundCardType: " + soundCardType);
        }

        // needsRecreate is cleared before the profile is applied, so the engine counts as current
        // once creation has succeeded.
        needsRecreate = false;
        rtcEngine.setChannelProfile(channelProfile);
        // Volume indications, which feed handleVolumeIndication, are switched on only for the live
        // broadcasting profile.
        if (channelProfile == Constants.CHANNEL_PROFILE_LIVE_BROADCASTING) {
            rtcEngine.enableAudioVolumeIndication(500, 3, true);
        }
        rtcEngine.setAudioProfile(4, 3);
        // After this, onRecordAudioFrame receives microphone frames and passes them to
        // handleFrame.
        rtcEngine.registerAudioFrameObserver(this);

        this.channelProfile = channelProfile;

        return true;
    }

    @SuppressLint("CheckResult")
    @Override
    public ApiCall<Boolean> leaveRoom() {
        // The leave is queued, so it runs after any join or view work queued before it.
        return ApiCall.create(this::leaveChannelTask).subscribeOn(AndroidSchedulers.mainThread());
    }

    @SuppressLint("CheckResult")
    @Override
    public ApiCall<Boolean> joinLantaRen(String token, String channelName) {
        // Voice join: if already connected it first leaves, then joins again with video turned
        // off.
        return ApiCall.<Boolean>create((v) -> joinChannelTask(token, channelName, v)).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public ApiCall<Boolean> showRemoteVideo() {
        // Shows the remote canvas view, despite the task's local name; it fails unless connected
        // with a remote canvas.
        return ApiCall.<Boolean>create((v) -> showLocalVideoTask(v)).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public ApiCall<Boolean> hideRemoteVideo() {
        return ApiCall.<Boolean>create((v) -> hideLocalVideoTask(v)).subscribeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public ApiCall<Boolean> swapVideoViews() {
        // Swaps the local and remote views between the two containers.
        return ApiCall.<Boolean>create(v -> rearrangeVideoViewsTask(v)).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean isRemoteVideoInRemoteContainer() {
        // Checks by parent identity, so it is false once the views have been swapped or after
        // destroyVideoViews.
        return videoViews != null && videoViews.remoteCanvas != null
                && videoViews.remoteCanvas.view.getParent() == videoViews.remoteContainer;
    }

    private void joinChannelTask(String token, String channelName, ApiCallback<Boolean> callback) throws Exception {
        // Queues the join so it cannot run at the same time as a leave or another join.
        executor.enqueue(task -> joinVoiceChannelWithCheck(token, channelName, callback, task));
    }

    // 已在频道中时先离开再加入语音频道
    private void joinVoiceChannelWithCheck(String token, String channelName, ApiCallback<Boolean> callback, Runnable task) {
        // Chains leave and then join: the new join starts only after the leave ApiCall succeeds.
        // The queue task finishes in doFinally on either outcome.
        if (connected) {
            leaveChannel()
                    .flatMap(v -> joinVoiceCallAfterLeave(token, channelName, v)).doFinally(task::run).subscribe(callback::onSuccess, callback::onError);
        } else {
            joinVoiceCall(token, channelName).doFinally(task::run).subscribe(callback::onSuccess, callback::onError);
        }
    }

    public final ApiCall<Boolean> joinVideoCall(String token, String channelName) {
        // Fails at once without touching the engine when the resource checker is not ready.
        if (!ServiceLocator.get(AudioResourceChecker.class).isReady()) {
            return ApiCall.error(new Exception("video call not ready"));
        }

        // Builds the engine with the COMMUNICATION profile, then joins with video and an external
        // video source.
        return ensureEngine(Constants.CHANNEL_PROFILE_COMMUNICATION).observeOn(AndroidSchedulers.mainThread())
                .flatMap(v -> joinMatchChannelRx(token, channelName, v));
    }

    private ApiCall<Boolean> joinMatchChannelRx(String token, String channelName, Boolean v) throws Exception {
        return ApiCall.<Boolean>create((callback) -> joinMatchChannel(token, channelName, callback)).subscribeOn(AndroidSchedulers.mainThread());
    }


    private void joinMatchChannel(String token, String channelName, ApiCallback<Boolean> callback) throws Exception {
        // Video must be on and the external source set before joinChannel, so frames pushed by the
        // preprocessor are what the channel publishes.
        rtcEngine.enableVideo();
        rtcEngine.setExternalVideoSource(true, true, Constants.ExternalVideoSourceType.VIDEO_FRAME);
        TUser user = UserRepository.getInstance().getCurrentUser();
        // The join uid comes from the logged-in user; with no user the call fails before joining
        // is set.
        if (user == null) {
            callback.onError(new Exception("user not login"));
            return;
        }
        // Set before joinChannel and left true even if the call fails; only handleLeave clears it.
        joining = true;
        // The (int) cast keeps only the low 32 bits of the long user id.
        int state = rtcEngine.joinChannel(token, channelName, null, (int) user.getUserId());
        // 0 only means the request was accepted; the stored callback completes later in
        // handleJoinSuccess.
        if (state == 0) {
            joinCallback = callback;
        } else {
            callback.onError(new Exception("call joinMatchRoom failed: " + state));
        }
    }

    private ApiCall<Boolean> joinVideoCallAfterSetup(String token, String channel, Boolean v) throws Exception {
        return joinVideoCall(token, channel);
    }

    /**
     * The Boolean from the leave is ignored; it only orders the join after the leave.
     */
    private ApiCall<Boolean> joinVoiceCallAfterLeave(String token, String channel, Boolean v) throws Exception {
        return joinVoiceCall(token, channel);
    }

    private void joinVideoChannelWithCheck(String token, String channelName, ApiCallback<Boolean> callback, Runnable task) {
        // Same as the voice path, but joins through joinVideoCall, which also checks resource
        // readiness.
        if (connected) {
            leaveChannel()
                    .flatMap(v -> joinVideoCallAfterSetup(token, channelName, v))
                    .doFinally(task::run).subscribe(callback::onSuccess, error -> callback.onError(error));
        } else {
            joinVideoCall(token, channelName)
                    .doFinally(task::run).subscribe(callback::onSuccess, error -> callback.onError(error));
        }
    }

    private void joinVideoChannelTask(String token, String channelName, ApiCallback<Boolean> callback) throws Exception {
        executor.enqueue(task -> joinVideoChannelWithCheck(token, channelName, callback, task));
    }

    // 开始推流
    @SuppressLint("CheckResult")
    @Override
    public ApiCall<Boolean> joinVideoRoom(String token, String channelName) {
        return ApiCall.<Boolean>create(v -> joinVideoChannelTask(token, channelName, v)).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Also requests the COMMUNICATION profile, so moving between voice and video joins reuses the
     * same engine.
     */
    public final ApiCall<Boolean> joinVoiceCall(String token, String channelName) {
        return ensureEngine(Constants.CHANNEL_PROFILE_COMMUNICATION)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(v -> joinVideoCallChannel(token, channelName, v));
    }


    private ApiCall<Boolean> joinVideoCallChannel(String token, String channelName, Boolean v) throws Exception {
        return ApiCall.<Boolean>create(callback -> joinVoiceMatchChannel(token, channelName, callback)).subscribeOn(AndroidSchedulers.mainThread());
    }


    private void joinVoiceMatchChannel(String token, String channelName, ApiCallback<Boolean> callback) throws Exception {
        // Turns video off before joining, so an engine left in video mode by an earlier video join
        // joins voice-only.
        rtcEngine.disableVideo();
        TUser user = UserRepository.getInstance().getCurrentUser();
        if (user == null) {
            callback.onError(new Throwable("user not login"));
            return;
        }
        int state = rtcEngine.joinChannel(token, channelName, null, (int) user.getUserId());
        if (state == 0) {
            // The voice path does not set joining, so handleUserJoined creates no remote view for
            // it.
            joinCallback = callback;
        } else {
            callback.onError(new Throwable("call joinMatchRoom failed: " + state));
        }
    }


    @Override
    public void openMic() {
        // Like the other simple controls below, this is queued and does nothing unless connected
        // when it runs.
        executor.enqueue(task -> openMicInternal(task));
    }

    @Override
    public void closeMic() {
        executor.enqueue(task -> closeMicInternal(task));
    }

    @Override
    public void enableEarpiece() {
        executor.enqueue(task -> enableEarpieceInternal(task));
    }

    @Override
    public void enableSpeaker() {
        executor.enqueue(task -> enableSpeakerInternal(task));
    }

    @Override
    public void setMixingVolume(int volume) {
        executor.enqueue(task -> setMixingVolumeTask(volume, task));
    }

    @SuppressLint("CheckResult")
    @Override
    public void setupVideo(Activity activity, ViewGroup localContainer, ViewGroup remoteContainer, ViewOutlineProvider outlineProvider) {
        // The engine is ensured inside the queued task, so setting up video may create the engine
        // before any join.
        executor.enqueue((task) -> startLocalPreview(activity, localContainer, remoteContainer, outlineProvider, task));
    }

    @Override
    public void startAudioMixing(String filePath, boolean isRepeat, int mixingCount) {
        executor.enqueue(task -> startMixingInternal(filePath, isRepeat, mixingCount, task));
    }

    @Override
    public void startRecording(String filePath) {
        // Runs at once rather than through the queue. It does nothing when not connected or
        // already recording.
        if (connected && !isRecording2()) {
            // Creates the parent directory of filePath before the engine opens the file.
            FileUtils.createOrExistsDir(FileUtils.getDirName(filePath));
            AudioRecordingConfiguration configuration = new AudioRecordingConfiguration();
            configuration.filePath = filePath;
            int state = rtcEngine.startAudioRecording(configuration);
            if (state != 0) {
                Log.w(TAG, "call startAudioRecording failed: " + state);
            } else {
                // The path is recorded only when the engine accepts the request, so a failed start
                // leaves isRecording2 false.
                recordingPath = filePath;
            }
        }
    }

    @Override
    public void stopRecording() {
        // Does nothing unless a start succeeded.
        if (isRecording2()) {
            int state = rtcEngine.stopAudioRecording();
            if (state != 0) {
                Log.w(TAG, "call stopAudioRecording failed: " + state);
            }
            // Cleared even when the stop call fails, so a later startRecording is not blocked.
            recordingPath = null;
        }
    }

    @Override
    public void pauseAudioMixing() {
        executor.enqueue(task -> pauseMixingInternal(task));
    }

    @Override
    public void stopAudioMixing() {
        executor.enqueue(task -> stopMixingInternal(task));
    }

    @Override
    public void becomeAudience() {
        executor.enqueue(task -> becomeAudienceInternal(task));
    }

    @Override
    public void becomeBroadcaster() {
        executor.enqueue(task -> becomeBroadcasterInternal(task));
    }

    @Override
    public void startPreview() {
        executor.enqueue(task -> startPreviewInternal(task));
    }

    @Override
    public void stopPreview() {
        executor.enqueue(task -> stopPreviewInternal(task));
    }

    @Override
    public void switchCamera() {
        executor.enqueue(task -> switchCameraInternal(task));
    }

    @Override
    public void releaseVideo() {
        executor.enqueue((Runnable runnable) -> destroyVideoViews(runnable));
    }

    public void playEffect(String fileName, boolean repeat) {
        executor.enqueue(task -> playEffectInternal(fileName, repeat, task));
    }

    private void setMixingVolumeTask(int volume, Runnable task) {
        if (connected) {
            // The volume is stored only when connected, and so it is reapplied at the next mixing
            // PLAYING state.
            mixingVolume = volume;
            setAudioMixingVolume(volume);
        }
        // Called on every path so the queue moves on even when nothing was done.
        task.run();
    }

    private void closeMicInternal(Runnable task) {
        if (connected) {
            // Mutes by muting the published local stream; a nonzero result is only logged.
            int state = rtcEngine.muteLocalAudioStream(true);
            if (state != 0) {
                Log.w(TAG, "call closeMic failed: " + state);
            }
        }
        task.run();
    }


    private void openMicInternal(Runnable task) {
        if (connected) {
            int state = rtcEngine.muteLocalAudioStream(false);
            if (state != 0) {
                Log.w(TAG, "call openMic failed: " + state);
            }
        }
        task.run();
    }

    private void enableEarpieceInternal(Runnable task) {
        if (connected) {
            int state = rtcEngine.setEnableSpeakerphone(false);
            if (state != 0) {
                Log.w(TAG, "call enableEarpiece failed: " + state);
            }
        }
        task.run();
    }

    private void enableSpeakerInternal(Runnable task) {
        if (connected) {
            int state = rtcEngine.setEnableSpeakerphone(true);
            if (state != 0) {
                Log.w(TAG, "call enableSpeaker failed: " + state);
            }
        }
        task.run();
    }

    private void startLocalPreview(Activity activity, ViewGroup localContainer, ViewGroup remoteContainer, ViewOutlineProvider outlineProvider, Runnable task) {
        // Reuses a VideoViews that handleUserJoined may already have created, so a known remote
        // uid is kept.
        if (videoViews == null) {
            videoViews = new VideoViews();
        }

        // The task completes in doFinally whether engine setup succeeds or fails; errors go to the
        // Logger service and setupLocalVideo is skipped.
        ensureEngine(Constants.CHANNEL_PROFILE_COMMUNICATION)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(task::run)
                .subscribe(v -> setupLocalVideo(activity, localContainer, remoteContainer, outlineProvider, v),
                        ServiceLocator.get(Logger.class)::logException);
    }

    private void setupLocalVideo(Activity activity, ViewGroup localContainer, ViewGroup remoteContainer, ViewOutlineProvider outlineProvider, Boolean v) throws Exception {
        // Layout depends on whether a remote user is already known. With no uid, the local
        // TextureView fills remoteContainer unclipped; with a uid, it goes into localContainer
        // clipped to the outline, and the remote canvas takes remoteContainer.
        rtcEngine.enableVideo();

        videoViews.activity = activity;
        videoViews.localContainer = localContainer;
        videoViews.remoteContainer = remoteContainer;
        videoViews.outlineProvider = outlineProvider;

        TextureView videoView = new TextureView(activity);
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOutlineProvider(outlineProvider);
        // remoteContainer may be null in this branch; localContainer is used without a check in
        // the other branch.
        if (videoViews.uid == null) {
            videoView.setClipToOutline(false);
            if (remoteContainer != null) {
                remoteContainer.addView(videoView);
            }
        } else {
            videoView.setClipToOutline(true);
            localContainer.addView(videoView);
            videoViews.remoteCanvas = createRemoteCanvas();
        }


        // The canvas is kept only so moveCanvasToContainer can move this view later; camera frames
        // reach the view through CameraVideoManager.setLocalPreview.
        VideoCanvas localCanvas = new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        CameraVideoManager.getInstance().setLocalPreview(videoView);
        videoViews.localCanvas = localCanvas;
    }


    private void showLocalVideoTask(ApiCallback<Boolean> callback) throws Exception {
        executor.enqueue(task -> showLocalVideoInternal(callback, task));
    }

    private void showLocalVideoInternal(ApiCallback<Boolean> callback, Runnable task) {
        // Fails with ApiException code 1 when not connected or when there is no remote canvas, for
        // example before a remote user has joined.
        if (connected && videoViews != null && videoViews.remoteCanvas != null) {
            videoViews.remoteCanvas.view.setVisibility(View.VISIBLE);
            callback.onSuccess(true);
        } else {
            // The queue task still completes after an error.
            callback.onError(new ApiException(1, Utils.getApp().getString(R.string.datacenter_http_code_failed)));
        }
        task.run();
    }

    private void hideLocalVideoTask(ApiCallback<Boolean> callback) throws Exception {
        executor.enqueue(task -> hideLocalVideoInternal(callback, task));
    }

    private void hideLocalVideoInternal(ApiCallback<Boolean> callback, Runnable task) {
        if (connected && videoViews != null && videoViews.remoteCanvas != null) {
            videoViews.remoteCanvas.view.setVisibility(View.GONE);
            callback.onSuccess(true);
        } else {
            callback.onError(new ApiException(1, Utils.getApp().getString(R.string.datacenter_http_code_failed)));
        }
        task.run();
    }

    private void rearrangeVideoViewsTask(ApiCallback<Boolean> callback) throws Exception {
        executor.enqueue(task -> rearrangeVideoViewsInternal(callback, task));
    }

    private void rearrangeVideoViewsInternal(ApiCallback<Boolean> callback, Runnable task) {
        if (videoViews != null) {
            // Swaps only when both canvases exist; the callback reports success even when nothing
            // moved.
            if (videoViews.localCanvas != null && videoViews.remoteCanvas != null) {
                moveCanvasToContainer(videoViews.localCanvas);
                moveCanvasToContainer(videoViews.remoteCanvas);
            }
        }
        // For example, with local in localContainer and remote in remoteContainer, the swap leaves
        // local in remoteContainer unclipped and remote in localContainer clipped.
        callback.onSuccess(true);
        task.run();
    }

    public final VideoCanvas createRemoteCanvas() {
        // Requires videoViews to have activity, remoteContainer and a non-null uid, since uid is
        // unboxed for the canvas.
        View videoView = RtcEngine.CreateRendererView(videoViews.activity);
        videoView.setOutlineProvider(videoViews.outlineProvider);
        videoView.setClipToOutline(false);
        videoViews.remoteContainer.addView(videoView);

        // Binds the new renderer view to the remote uid in the engine.
        VideoCanvas remoteCanvas = new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, videoViews.uid);
        rtcEngine.setupRemoteVideo(remoteCanvas);

        return remoteCanvas;
    }

    public final void moveCanvasToContainer(VideoCanvas canvas) {
        View v = canvas.view;
        // Detaches first, then re-adds to the opposite container and flips clipping. A view that
        // had no parent, or sat in some other parent, is left detached.
        ViewGroup oldContainer = detachFromParent(v);
        // Compared by identity, so containers cleared by destroyVideoViews match neither branch.
        if (oldContainer == videoViews.localContainer) {
            v.setClipToOutline(false);
            videoViews.remoteContainer.addView(v);
        } else if (oldContainer == videoViews.remoteContainer) {
            v.setClipToOutline(true);
            videoViews.localContainer.addView(v);
        }
    }

    public final ViewGroup detachFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            // Assumes that any parent is a ViewGroup.
            ViewGroup group = (ViewGroup) parent;
            group.removeView(view);
            return group;
        } else {
            return null;
        }
    }

    private void leaveChannelNow(ApiCallback<Boolean> callback, Runnable task) {
        if (connected) {
            // Completes the queue task only after the leave result arrives.
            leaveChannel().doFinally(task::run).subscribe(callback::onSuccess, error -> callback.onError(error));
        } else {
            // Leaving while not connected succeeds immediately.
            callback.onSuccess(true);
            task.run();
        }
    }

    public final ApiCall<Boolean> leaveChannel() {
        return ApiCall.create(this::leaveChannelInternal).subscribeOn(AndroidSchedulers.mainThread());
    }

    private void leaveChannelTask(ApiCallback<Boolean> callback) throws Exception {
        executor.enqueue(task -> leaveChannelNow(callback, task));
    }

    /**
     * Last volume set while connected; handleAudioMixingState reapplies it when mixing starts
     * playing.
     */
    public int mixingVolume = 100;
    public int nextEffectId = 1;
    /**
     * Maps effect ids to file paths. Ids start at 1, so 0 means not found in playEffectInternal.
     * The map only grows.
     */
    public final Map<Integer, String> effectIds = new HashMap<>();

    private void leaveChannelInternal(ApiCallback<Boolean> callback) throws Exception {
        // On 0 the callback waits for handleLeave, which runs after the engine's leave event.
        int state = rtcEngine.leaveChannel();
        //state（语音引擎成功是否离开频道 0：方法调用成功， 小于0：方法调用失败。）
        if (state != 0) {
            callback.onError(new Throwable("call leaveChannel failed: " + state));
        } else {
            // handleLeave completes this callback and resets the session fields.
            leaveCallback = callback;
        }
    }

    public final void setAudioMixingVolume(int volume) {
        int state = rtcEngine.adjustAudioMixingVolume(volume);
        if (state != 0) {
            Log.w(TAG, "call setAudioMixingVolumeInternal failed: " + state);
        }
    }

    private void startMixingInternal(String filePath, boolean repeat, int mixingCount, Runnable task) {
        if (connected) {
            // A failed start is only logged; the outcome is reported through
            // handleAudioMixingState.
            int state = rtcEngine.startAudioMixing(filePath, repeat, mixingCount);
            if (state != 0) {
                Log.w(TAG, "call startAudioMixing failed: " + state);
            }
        }
        task.run();
    }

    private void pauseMixingInternal(Runnable task) {
        if (connected) {
            int state = rtcEngine.pauseAudioMixing();
            if (state != 0) {
                Log.w(TAG, "call pauseAudioMixing failed: " + state);
            }
        }
        task.run();
    }

    private void stopMixingInternal(Runnable task) {
        if (connected) {
            int state = rtcEngine.stopAudioMixing();
            if (state != 0) {
                Log.w(TAG, "call stopAudioMixing failed: " + state);
            }
        }
        task.run();
    }

    private void playEffectInternal(String fileName, boolean repeat, Runnable task) {
        if (connected) {
            // Reuses the id already given to the same file path, found by a linear scan. For
            // example, playing a, then b, then a again uses ids 1, 2 and 1.
            int effectId = 0;
            for (Map.Entry<Integer, String> entry : effectIds.entrySet()) {
                if (entry.getValue().equals(fileName)) {
                    effectId = entry.getKey();
                    break;
                }
            }
            // A new file gets the next free id, and the counter moves on.
            if (effectId == 0) {
                effectId = nextEffectId;
                ++nextEffectId;

                effectIds.put(effectId, fileName);
            }

            // The repeat flag is passed as the seventh argument; a nonzero result is only logged.
            int state = rtcEngine.getAudioEffectManager().playEffect(effectId, fileName, 0, 1.0, 0, 100.0, repeat, 0);
            if (state != 0) {
                Log.w(TAG, "call playEffect failed: " + state);
            }
        }
        task.run();
    }


    private void becomeBroadcasterInternal(Runnable task) {
        if (connected) {
            // Role changes apply only inside a connected channel.
            int state = rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            if (state != 0) {
                Log.w(TAG, "call becomeBroadcaster failed: " + state);
            }
        }
        task.run();
    }

    private void becomeAudienceInternal(Runnable task) {
        if (connected) {
            int state = rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            if (state != 0) {
                Log.w(TAG, "call becomeAudience failed: " + state);
            }
        }
        task.run();
    }

    private void destroyVideoViews(Runnable task) {
        // Clears the container and activity references, stops camera capture and removes both
        // views from their parents, then drops videoViews. Later handleUserJoined or setupVideo
        // calls start from a new VideoViews.
        if (videoViews != null) {
            videoViews.activity = null;
            videoViews.localContainer = null;
            videoViews.remoteContainer = null;
            // Capture stops even when localCanvas is null.
            CameraVideoManager.getInstance().stopCapture();
            if (videoViews.localCanvas != null) {
                View view = videoViews.localCanvas.view;
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ViewGroup group = (ViewGroup) parent;
                    group.removeView(view);
                }
                videoViews.localCanvas = null;
            }

            if (videoViews.remoteCanvas != null) {
                View view = videoViews.remoteCanvas.view;
                // The remote view is removed and unset before the canvas itself is dropped.
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        ViewGroup group = (ViewGroup) parent;
                        group.removeView(view);
                    }
                    videoViews.remoteCanvas.view = null;
                }
                videoViews.remoteCanvas = null;
            }

            // After this, isRemoteVideoHidden and isRemoteVideoInRemoteContainer return false.
            videoViews = null;
        }
        task.run();
    }

    private void stopPreviewInternal(Runnable task) {

        // Skipped when no engine has been created, since preview was started only with an engine.
        if (rtcEngine != null) {
            CameraVideoManager.getInstance().stopCapture();
            // Assumes the camera manager's preprocessor is a VideoPreprocessor. It is detached
            // from the engine and released after capture stops.
            VideoPreprocessor videoPreprocessor = (VideoPreprocessor) (CameraVideoManager.getInstance().getPreprocessor());
            videoPreprocessor.setRtcEngine(null);
            videoPreprocessor.removeListener(previewListener);
            videoPreprocessor.release();
        }
        task.run();
    }

    /**
     * One final instance, so the addListener and removeListener calls on the preprocessor refer to
     * the same object.
     */
    public final PreviewListener previewListener = new PreviewListener() {

        @Override
        public void onStreamStopped(VideoPreprocessor videoPreprocessor) {
            notifyStreamStopped();
        }

        @Override
        public void onPreviewStopped(VideoPreprocessor videoPreprocessor) {
            notifyPreviewStopped();
        }
    };

    private void startPreviewInternal(Runnable task) {
        if (null != rtcEngine) {

            // Attaches the engine and enables processing before startCapture, so the preprocessor
            // is set up when capture begins.
            VideoPreprocessor videoPreprocessor = (VideoPreprocessor) (CameraVideoManager.getInstance().getPreprocessor());
            Log.d(TAG, "startPreview: 开始渲染视频了~~ " + videoPreprocessor.getClass().getSimpleName());
            videoPreprocessor.setRtcEngine(rtcEngine);
            videoPreprocessor.setEnabled(true);
            videoPreprocessor.startProcessing();

            TUser user = UserRepository.getInstance().getCurrentUser();
            // The stream listener is registered only when the current user's gender is 0.
            if ((user != null && user.getGender() == 0)) {
                //注册推流监听
                videoPreprocessor.addListener(previewListener);
            } else {
                // Removing it otherwise keeps an earlier registration from lasting into this
                // preview.
                videoPreprocessor.removeListener(previewListener);
            }
            // Capture starts only when the engine exists; the queue task still completes
            // otherwise.
            CameraVideoManager.getInstance().startCapture();
        }
        task.run();
    }

    private void switchCameraInternal(Runnable task) {
        // Switches only while connected, and the preprocessor is told after the switch.
        if (connected) {
            CameraVideoManager.getInstance().switchCamera();
            VideoPreprocessor videoPreprocessor = (VideoPreprocessor) (CameraVideoManager.getInstance().getPreprocessor());
            videoPreprocessor.onCameraSwitched();
        }
        task.run();
    }

}
