/*
 * Wraps one data object holding a content string; the data and its content may each be null.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoFateNotify {
    private MoLiaoFateData data;

    public MoLiaoFateData getData() {
        return data;
    }

    public static class MoLiaoFateData {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
