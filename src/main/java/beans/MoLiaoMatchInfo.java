package beans;

/**
 * The random match under way: its media and, once matched, the room.
 */
public class MoLiaoMatchInfo {
    private final int mediaType;
    private MoLiaoCallInfo room;

    public MoLiaoMatchInfo(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * 1 voice, 2 video.
     */
    public int getMediaType() {
        return mediaType;
    }

    public MoLiaoCallInfo getRoom() {
        return room;
    }

    public void setRoom(MoLiaoCallInfo room) {
        this.room = room;
    }
}
