/*
 * Wraps a list of users, which getUsers hands out without copying.
 */
package com.evdarex.datacenter.http.modules.base.user.follow.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class FocusesBean {
    private List<TUser> users;

    public List<TUser> getUsers() {
        return users;
    }
}
