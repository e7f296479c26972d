package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

import cl.Announcement;

/**
 * A user sent a lucky gift and won a multiple of it (a broadcast notice).
 */
public class LuckyGiftRewardNotify {
    private TUser user;
    private Announcement.Named gift;
    private Announcement.Named reward;
    private long amount;

    public TUser getUser() {
        return user;
    }

    public Announcement.Named getGift() {
        return gift;
    }

    public Announcement.Named getReward() {
        return reward;
    }

    public long getAmount() {
        return amount;
    }
}
