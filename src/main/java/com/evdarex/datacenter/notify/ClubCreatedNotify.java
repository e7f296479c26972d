package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

import cl.Announcement;

/**
 * A user created a family (a broadcast notice).
 */
public class ClubCreatedNotify {
    private TUser user;
    private Announcement.Named club;

    public TUser getUser() {
        return user;
    }

    public Announcement.Named getClub() {
        return club;
    }
}
