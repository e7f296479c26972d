/*
 * Holds the players as an array, each wrapping one user; getPlayers returns the array itself, so
 * changes to it are seen here.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.sing.beans;

import com.evdarex.datacenter.db.entity.TUser;

public class DetailBean {
    private PlayerBean[] players;

    public PlayerBean[] getPlayers() {
        return players;
    }

    public static class PlayerBean {
        private TUser user;

        public TUser getUser() {
            return user;
        }
    }
}
