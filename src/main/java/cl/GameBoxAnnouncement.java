package cl;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * A user set up a game box holding a number of gifts.
 */
public class GameBoxAnnouncement extends Announcement {
    private final Named box;
    private final Named gift;
    private final int count;

    public GameBoxAnnouncement(TUser user, Named box, Named gift, int count) {
        super(4, user);
        this.box = box;
        this.gift = gift;
        this.count = count;
    }

    public Named getBox() {
        return box;
    }

    public Named getGift() {
        return gift;
    }

    public int getCount() {
        return count;
    }
}
