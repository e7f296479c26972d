package app.model.holder;

/**
 * Posted on the app's EventBus when the server refuses a message because of the unread limit. It carries no data.
 */
public class IMUnreadLimitedEvent {
}
