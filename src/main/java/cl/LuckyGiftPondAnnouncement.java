package cl;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * A user won coins from a lucky gift pond.
 */
public class LuckyGiftPondAnnouncement extends Announcement {
    private final Pond pond;
    private final long amount;

    public LuckyGiftPondAnnouncement(TUser user, Pond pond, long amount) {
        super(3, user);
        this.pond = pond;
        this.amount = amount;
    }

    public Pond getPond() {
        return pond;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * A pond, by its level (1 to 4).
     */
    public static class Pond {
        private final int pondLevel;

        public Pond(int pondLevel) {
            this.pondLevel = pondLevel;
        }

        public int getPondLevel() {
            return pondLevel;
        }
    }
}
