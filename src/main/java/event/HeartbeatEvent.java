package event;

/**
 * Posted on the app's EventBus when a heartbeat is sent. It carries no data.
 */
public class HeartbeatEvent {
}
