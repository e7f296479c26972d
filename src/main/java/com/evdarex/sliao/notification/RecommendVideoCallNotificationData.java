package com.evdarex.sliao.notification;

import beans.CallOrderBean;

/**
 * A server notice for one user carrying a call order.
 */
public class RecommendVideoCallNotificationData {
    private long userId;
    private CallOrderBean order;

    /**
     * The user the notice is for.
     */
    public long getUserId() {
        return userId;
    }

    public CallOrderBean getOrder() {
        return order;
    }
}
