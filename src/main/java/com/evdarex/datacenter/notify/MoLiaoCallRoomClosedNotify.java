/*
 * Carries a single long room id, which reads zero when unset.
 */
package com.evdarex.datacenter.notify;

public class MoLiaoCallRoomClosedNotify {
    private long roomId;

    public long getRoomId() {
        return roomId;
    }
}
