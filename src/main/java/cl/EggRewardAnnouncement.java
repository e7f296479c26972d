/*
 * Announcement of type 0 carrying the egg's name and the list of gifts won; the list is stored as
 * given, not copied.
 */
package cl;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

/**
 * A user broke a golden egg and won gifts.
 */
public class EggRewardAnnouncement extends Announcement {
    private final Named egg;
    private final List<Reward> rewards;

    public EggRewardAnnouncement(TUser user, Named egg, List<Reward> rewards) {
        super(0, user);
        this.egg = egg;
        this.rewards = rewards;
    }

    public Named getEgg() {
        return egg;
    }

    public List<Reward> getRewards() {
        return rewards;
    }
}
