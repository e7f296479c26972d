package com.evdarex.datacenter.notify;

import java.util.List;

/**
 * The system notices shown in turn changed; it holds them all.
 */
public class CycleSystemNoticeChangedNotify {
    private List<String> notices;

    public List<String> getNotices() {
        return notices;
    }
}
