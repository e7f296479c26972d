package com.evdarex.datacenter.proxy.beans;

public class SelfInfo {

    public static class Data {
        private long userId;

        public long getUserId() {
            return userId;
        }
    }
}
