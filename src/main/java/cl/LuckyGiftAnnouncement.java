package cl;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * A user sent a lucky gift and won a multiple of it.
 */
public class LuckyGiftAnnouncement extends Announcement {
    private final Named gift;
    private final Named reward;
    private final long amount;

    public LuckyGiftAnnouncement(TUser user, Named gift, Named reward, long amount) {
        super(2, user);
        this.gift = gift;
        this.reward = reward;
        this.amount = amount;
    }

    public Named getGift() {
        return gift;
    }

    public Named getReward() {
        return reward;
    }

    public long getAmount() {
        return amount;
    }
}
