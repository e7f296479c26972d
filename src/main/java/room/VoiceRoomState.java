package room;

import beans.MoLiaoCallInfo;

/**
 * The voice room this app is in: the server's room and the mic and seat of this user.
 */
public class VoiceRoomState {
    public MoLiaoCallInfo info;
    public boolean joined;
    public boolean otherJoined;
    public boolean micOn = true;
    public boolean onSeat = true;

    public VoiceRoomState(MoLiaoCallInfo info) {
        this.info = info;
    }

    public boolean isMicOn() {
        return micOn;
    }

    public boolean isOnSeat() {
        return onSeat;
    }

    public int getPayType() {
        return info.getPayType();
    }

    public boolean isCounting() {
        return info.getState() == 2;
    }
}
