/*
 * Holds a vip level as an int and an expire time as a long.
 */
package com.evdarex.datacenter.http.modules.base.user.vip.beans;

public class InfoBean {
    private int vip;
    private long expireTime;

    public int getVip() {
        return vip;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
