package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

import cl.Announcement;

/**
 * A user broke a golden egg and won gifts (a broadcast notice).
 */
public class EggRewardNotify {
    private TUser user;
    private Announcement.Named egg;
    private List<Announcement.Reward> rewards;

    public TUser getUser() {
        return user;
    }

    public Announcement.Named getEgg() {
        return egg;
    }

    public List<Announcement.Reward> getRewards() {
        return rewards;
    }
}
