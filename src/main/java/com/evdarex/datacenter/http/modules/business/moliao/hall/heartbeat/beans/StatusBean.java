package com.evdarex.datacenter.http.modules.business.moliao.hall.heartbeat.beans;

public class StatusBean {
    private State[] states;

    public State[] getStates() {
        return states;
    }

    /**
     * Whether there is a heartbeat (intimacy) between the user asking and this user.
     */
    public static class State {
        private long userId;
        private boolean isHeartbeat;

        public long getUserId() {
            return userId;
        }

        public boolean getIsHeartbeat() {
            return isHeartbeat;
        }
    }
}
