package room;

import beans.MoLiaoCallInfo;

/**
 * The video room this app is in: the server's room and what happened on the channel.
 */
public class VideoRoomState {
    public MoLiaoCallInfo info;
    public boolean joined;
    public boolean otherJoined;
    public boolean remoteVideo;
    public boolean micOn = true;
    public boolean cameraOn = true;

    public VideoRoomState(MoLiaoCallInfo info) {
        this.info = info;
    }

    public boolean isTimeBased() {
        return info.isTimeBased();
    }

    public int getPayType() {
        return info.getPayType();
    }

    /**
     * Whether the count runs: the server started it and the room is not closed.
     */
    public boolean isCounting() {
        return info.getState() == 2;
    }
}
