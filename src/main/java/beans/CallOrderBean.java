package beans;

/**
 * A call offered to this user: the room the server opened and the user on the other side.
 */
public class CallOrderBean {
    private long roomId;
    private long userId;
    private String nickName;
    private String portrait;
    private int mediaType;

    public long getRoomId() {
        return roomId;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    /**
     * 1 voice, 2 video.
     */
    public int getMediaType() {
        return mediaType;
    }
}
