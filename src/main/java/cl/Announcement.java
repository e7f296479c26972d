package cl;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * An event shown in the home banner. The type tells the subclass: 0 egg reward, 1 club created,
 * 2 lucky gift, 3 lucky gift pond, 4 game box, 5 room gift.
 */
public abstract class Announcement {
    private final int type;
    private final TUser user;

    protected Announcement(int type, TUser user) {
        this.type = type;
        this.user = user;
    }

    public int getType() {
        return type;
    }

    /**
     * The user the event is about.
     */
    public TUser getUser() {
        return user;
    }

    /**
     * Something shown by its name: an egg, a club, a gift, a box, a room.
     */
    public static class Named {
        private final String name;

        public Named(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A gift won.
     */
    public static class Reward {
        private final Named gift;

        public Reward(Named gift) {
            this.gift = gift;
        }

        public Named getGift() {
            return gift;
        }
    }
}
