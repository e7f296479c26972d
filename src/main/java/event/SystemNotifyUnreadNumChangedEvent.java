package event;

/**
 * Posted on the app's EventBus when the unread count of the system notifications changes. It carries no data.
 */
public class SystemNotifyUnreadNumChangedEvent {
}
