/*
 * Carries two int visit counters, a total and an unread one; as primitives, both read zero when
 * unset.
 */
package com.evdarex.datacenter.http.modules.business.moliao.user.visit.beans;

public class InfoBean {
    private int visitedCount;
    private int unreadCount;

    public int getVisitedCount() {
        return visitedCount;
    }

    /**
     * The visits not yet seen.
     */
    public int getUnreadCount() {
        return unreadCount;
    }
}
