package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

import cl.Announcement;

/**
 * A user set up a game box holding a number of gifts (a broadcast notice).
 */
public class GameBoxCreatedNotify {
    private TUser user;
    private Announcement.Named box;
    private Announcement.Named gift;
    private int count;

    public TUser getUser() {
        return user;
    }

    public Announcement.Named getBox() {
        return box;
    }

    public Announcement.Named getGift() {
        return gift;
    }

    public int getCount() {
        return count;
    }
}
