/*
 * Wraps one data object holding just a content string; both the data field and the string stay
 * null until set.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoGreetRewardSendBackNotify {
    private MoLiaoGreetRewardSendBackData data;

    public MoLiaoGreetRewardSendBackData getData() {
        return data;
    }

    public static class MoLiaoGreetRewardSendBackData {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
