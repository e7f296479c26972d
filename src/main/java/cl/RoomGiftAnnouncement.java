/*
 * Carries one gift event for an announcement: the sending user, the room and the gift as Named
 * values, and how many were sent. All three fields are final and set once here.
 */
package cl;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * A user sent gifts in a room.
 */
public class RoomGiftAnnouncement extends Announcement {
    private final Named room;
    private final Named gift;
    private final int count;

    public RoomGiftAnnouncement(TUser user, Named room, Named gift, int count) {
        // Hands the fixed value 5 and the user to the Announcement constructor.
        super(5, user);
        this.room = room;
        this.gift = gift;
        this.count = count;
    }

    public Named getRoom() {
        return room;
    }

    public Named getGift() {
        return gift;
    }

    public int getCount() {
        return count;
    }
}
