/*
 * Announcement of type 1 for the home banner, carrying the created club's name alongside the user.
 */
package cl;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * A user created a club.
 */
public class CreateClubAnnouncement extends Announcement {
    private final Named club;

    public CreateClubAnnouncement(TUser user, Named club) {
        super(1, user);
        this.club = club;
    }

    public Named getClub() {
        return club;
    }
}
