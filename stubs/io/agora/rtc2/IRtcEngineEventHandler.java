// Stand-in for the Agora RTC SDK (io.agora.rtc2): the engine's event callbacks that its callers
// override. It does no real media work.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    /** One speaker's volume in a volume report. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    /** Channel statistics handed over when the local user leaves. */
    public static class RtcStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioMixingStateChanged(int state, int reason) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onError(int err) {
    }
}
