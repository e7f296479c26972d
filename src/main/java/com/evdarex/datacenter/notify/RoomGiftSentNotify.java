/*
 * Carries a user, the room and the gift, each of the latter two as an Announcement.Named, plus an
 * int count of gifts that reads zero when unset.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.db.entity.TUser;

import cl.Announcement;

/**
 * A user sent gifts in a room (a broadcast notice).
 */
public class RoomGiftSentNotify {
    private TUser user;
    private Announcement.Named room;
    private Announcement.Named gift;
    private int count;

    public TUser getUser() {
        return user;
    }

    public Announcement.Named getRoom() {
        return room;
    }

    public Announcement.Named getGift() {
        return gift;
    }

    public int getCount() {
        return count;
    }
}
