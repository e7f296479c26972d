package com.evdarex.datacenter.notify;

public class SystemNoticeNotify {
}
