package cn;

import java.io.Serializable;

/**
 * A gift box that waits to be opened: who made it, of which gift, and how many gifts are left.
 */
public class BoxInfo implements Serializable {
    private long boxId;
    private String userName;
    private String userAvatar;
    private String giftName;
    private String giftIcon;
    private int left;

    public long getBoxId() {
        return boxId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getLeft() {
        return left;
    }
}
