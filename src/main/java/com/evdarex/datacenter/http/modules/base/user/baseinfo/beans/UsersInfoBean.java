/*
 * Holds an array of per-user results, each with an int code and a user. toUser returns the stored
 * user as is, without any conversion.
 */
package com.evdarex.datacenter.http.modules.base.user.baseinfo.beans;

import com.evdarex.datacenter.db.entity.TUser;

public class UsersInfoBean {
    private UserInfoBean[] users;

    public UserInfoBean[] getUsers() {
        return users;
    }

    public static class UserInfoBean {
        private int code;
        private TUser user;

        public int getCode() {
            return code;
        }

        public TUser toUser() {
            return user;
        }
    }
}
