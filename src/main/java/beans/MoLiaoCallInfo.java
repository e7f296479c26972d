package beans;

/**
 * A one-to-one call as the server tells it to one party: the room, the peer, the channel to join and
 * who pays.
 */
public class MoLiaoCallInfo {
    private long roomId;
    private long userId;
    private int mediaType;
    private String channel;
    private String token;
    private String appId;
    private int state;
    private int payType;
    private boolean timeBased;
    private long price;
    private long startTime;
    private boolean otherJoined;

    public long getRoomId() {
        return roomId;
    }

    /**
     * The peer's user id.
     */
    public long getUserId() {
        return userId;
    }

    /**
     * 1 voice, 2 video.
     */
    public int getMediaType() {
        return mediaType;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * 3 ringing, 1 answered, 2 counting, 0 closed.
     */
    public int getState() {
        return state;
    }

    /**
     * 0 when this user pays, 1 when the peer does.
     */
    public int getPayType() {
        return payType;
    }

    public boolean isTimeBased() {
        return timeBased;
    }

    public boolean isOtherJoined() {
        return otherJoined;
    }
}
