/*
 * Holds two user counts as plain ints: one for today and one in total.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.invitation.beans;

public class InfoBean {
    private int todayUsers;
    private int totalUsers;

    public int getTodayUsers() {
        return todayUsers;
    }

    public int getTotalUsers() {
        return totalUsers;
    }
}
