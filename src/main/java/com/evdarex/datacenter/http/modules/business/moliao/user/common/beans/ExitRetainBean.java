package com.evdarex.datacenter.http.modules.business.moliao.user.common.beans;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * Which retention dialog fits when the user leaves, with the user and the count it shows.
 */
public class ExitRetainBean {
    public static final int TYPE_DISCOUNT_RECHARGE = 1;
    public static final int TYPE_FIRST_RECHARGE = 2;
    public static final int TYPE_INTIMACY = 3;
    public static final int TYPE_TASK = 4;
    public static final int TYPE_UNREAD = 5;
    public static final int TYPE_USER = 6;

    private int type;
    private TUser user;
    private int num;

    public int getType() {
        return type;
    }

    public TUser getUser() {
        return user;
    }

    public int getNum() {
        return num;
    }
}
