/*
 * Wraps one data object holding a content string; the data and its string may each be null.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoPaySendBackNotify {
    private MoLiaoPaySendBackData data;

    public MoLiaoPaySendBackData getData() {
        return data;
    }

    public static class MoLiaoPaySendBackData {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
