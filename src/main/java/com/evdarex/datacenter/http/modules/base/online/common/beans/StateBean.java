/*
 * Holds an array of online states, each pairing a user id with a flag for whether that user is
 * online.
 */
package com.evdarex.datacenter.http.modules.base.online.common.beans;

public class StateBean {
    private OnlineBean[] onlines;

    public OnlineBean[] getOnlines() {
        return onlines;
    }

    public static class OnlineBean {
        private long userId;
        private boolean online;

        public long getUserId() {
            return userId;
        }

        public boolean getOnline() {
            return online;
        }
    }
}
