/*
 * Wraps a data object with one content string; either the wrapper's data or the string may be
 * null.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoGreetRewardNotify {
    private MoLiaoGreetRewardData data;

    public MoLiaoGreetRewardData getData() {
        return data;
    }

    public static class MoLiaoGreetRewardData {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
