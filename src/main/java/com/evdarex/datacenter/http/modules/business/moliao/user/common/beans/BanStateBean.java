/*
 * Holds an array of ban states; each entry has only a banned flag and no user id.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.common.beans;

public class BanStateBean {
    private UserBean[] users;

    public UserBean[] getUsers() {
        return users;
    }

    public static class UserBean {
        private boolean banned;

        public boolean getBanned() {
            return banned;
        }
    }
}
