/*
 * Wraps one data object holding a single content string; getData returns null until the data has
 * been set.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoFateRewardSendBackNotify {
    private MoLiaoFateRewardSendBackData data;

    public MoLiaoFateRewardSendBackData getData() {
        return data;
    }

    public static class MoLiaoFateRewardSendBackData {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
