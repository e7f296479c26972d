/*
 * Wraps a data object with an audio URL string and a long duration; the duration reads zero when
 * unset, while the URL may be null.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoIMGreetingAudioNotify {
    private MoLiaoIMGreetingAudioData data;

    public MoLiaoIMGreetingAudioData getData() {
        return data;
    }

    public static class MoLiaoIMGreetingAudioData {
        private String url;
        private long duration;

        public String getUrl() {
            return url;
        }

        public long getDuration() {
            return duration;
        }
    }
}
