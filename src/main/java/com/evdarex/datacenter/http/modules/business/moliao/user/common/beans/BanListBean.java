/*
 * Wraps a list of users, which getUsers returns as is with no null check.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.common.beans;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public class BanListBean {
    private List<TUser> users;

    public List<TUser> getUsers() {
        return users;
    }
}
