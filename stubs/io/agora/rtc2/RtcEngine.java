// Stand-in for the Agora RTC SDK (io.agora.rtc2): the voice/video engine. It does no real media
// work: no device, no network, no native libraries. Joining and leaving a channel only keep state
// and fire the handler's callbacks on the main thread; engines in the same process that join the
// same channel see each other join and leave. Settings and switches are kept and answered with 0
// (success).
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc2.internal.AudioRecordingConfiguration;
import io.agora.rtc2.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The engines in each channel, in order of joining. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private String channel;
    private int uid;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean videoEnabled;
    private boolean externalVideoSource;
    private boolean localAudioMuted;
    private boolean speakerphone;
    private int playbackVolume = 100;
    private int mixingVolume = 100;
    private String mixingFile;
    private String recordingPath;
    private IAudioFrameObserver audioFrameObserver;

    private RtcEngine(RtcEngineConfig config) {
        handler = config.mEventHandler;
    }

    /** Creates the engine; it becomes the one that {@link #destroy()} ends. */
    public static synchronized RtcEngine create(RtcEngineConfig config) {
        current = new RtcEngine(config);
        return current;
    }

    /** Ends the last created engine; if it is in a channel, the others there see it go offline. */
    public static synchronized void destroy() {
        if (current != null) {
            current.quitChannel();
            current = null;
        }
    }

    /** A plain view to bind a remote user's video to; nothing is drawn into it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableExtension(String provider, String extension, boolean enable) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        playbackVolume = volume;
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        audioFrameObserver = observer;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int setExternalVideoSource(boolean enable, boolean useTexture, Constants.ExternalVideoSourceType sourceType) {
        externalVideoSource = enable;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    /**
     * Joins a channel. Answers -1 while already in a channel and -2 without a channel name. Later,
     * on the main thread, the handler gets onJoinChannelSuccess and then onUserJoined for each
     * engine already in the channel (with onRemoteVideoStateChanged DECODING when its video is on);
     * those engines get the same for this one.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channel != null) {
            return -1;
        }
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        this.channel = channelName;
        this.uid = uid;
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            List<RtcEngine> members = CHANNELS.computeIfAbsent(channelName, name -> new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
        }
        MAIN.post(() -> {
            handler.onJoinChannelSuccess(channelName, uid, 0);
            for (RtcEngine other : others) {
                other.seeJoined(this);
                seeJoined(other);
            }
        });
        return 0;
    }

    /** Leaves the channel; onLeaveChannel follows on the main thread. */
    public int leaveChannel() {
        quitChannel();
        mixingFile = null;
        recordingPath = null;
        MAIN.post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    /** Notes the path; no file is written. */
    public int startAudioRecording(AudioRecordingConfiguration config) {
        if (config.filePath == null) {
            return -2;
        }
        recordingPath = config.filePath;
        return 0;
    }

    public int stopAudioRecording() {
        recordingPath = null;
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        mixingVolume = volume;
        return 0;
    }

    /** Nothing is played; the handler hears PLAYING on the main thread. */
    public int startAudioMixing(String filePath, boolean loopback, int cycle) {
        mixingFile = filePath;
        postMixingState(Constants.AUDIO_MIXING_STATE_PLAYING);
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingFile != null) {
            postMixingState(Constants.AUDIO_MIXING_STATE_PAUSED);
        }
        return 0;
    }

    public int stopAudioMixing() {
        if (mixingFile != null) {
            mixingFile = null;
            postMixingState(Constants.AUDIO_MIXING_STATE_STOPPED);
        }
        return 0;
    }

    public IAudioEffectManager getAudioEffectManager() {
        return (soundId, filePath, loopCount, pitch, pan, gain, publish, startPos) -> 0;
    }

    private void postMixingState(int state) {
        MAIN.post(() -> handler.onAudioMixingStateChanged(state, 0));
    }

    private void seeJoined(RtcEngine other) {
        handler.onUserJoined(other.uid, 0);
        if (other.videoEnabled) {
            handler.onRemoteVideoStateChanged(other.uid, Constants.REMOTE_VIDEO_STATE_DECODING, 0, 0);
        }
    }

    /** Takes this engine out of its channel; the others there get onUserOffline (reason 0, quit). */
    private void quitChannel() {
        if (channel == null) {
            return;
        }
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            others = new ArrayList<>(members);
        }
        int leftUid = uid;
        channel = null;
        remoteCanvases.clear();
        MAIN.post(() -> {
            for (RtcEngine other : others) {
                other.handler.onUserOffline(leftUid, 0);
            }
        });
    }
}
