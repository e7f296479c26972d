package com.evdarex.datacenter.notify;

/**
 * A system notice to show once.
 */
public class SystemNoticeNotify {
    private String content;

    public String getContent() {
        return content;
    }
}
