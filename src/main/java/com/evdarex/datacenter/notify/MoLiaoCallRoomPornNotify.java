/*
 * Wraps a data object with a tips text and three boxed values: kill, release and a release time.
 * Being Boolean and Long rather than primitives, each may be null, so unboxing any of them needs a
 * null check first.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoCallRoomPornNotify {
    private MoLiaoCallRoomPornData data;

    public MoLiaoCallRoomPornData getData() {
        return data;
    }

    public static class MoLiaoCallRoomPornData {
        private String tips;
        private Boolean kill;
        private Boolean release;
        private Long releaseTime;

        public String getTips() {
            return tips;
        }

        public Boolean getKill() {
            return kill;
        }

        public Boolean getRelease() {
            return release;
        }

        public Long getReleaseTime() {
            return releaseTime;
        }
    }
}
