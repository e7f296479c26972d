package com.evdarex.datacenter.event;

/**
 * Posted on the app's EventBus when the user is put on a blacklist (BroadcastNotifyManager's
 * onInBlack). It carries no data.
 */
public class BlackOPTEvent {
}
