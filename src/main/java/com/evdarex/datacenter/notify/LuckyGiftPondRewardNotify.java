package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

import cl.LuckyGiftPondAnnouncement;

/**
 * A user won coins from a lucky gift pond (a broadcast notice).
 */
public class LuckyGiftPondRewardNotify {
    private TUser user;
    private LuckyGiftPondAnnouncement.Pond pond;
    private long amount;

    public TUser getUser() {
        return user;
    }

    public LuckyGiftPondAnnouncement.Pond getPond() {
        return pond;
    }

    public long getAmount() {
        return amount;
    }
}
