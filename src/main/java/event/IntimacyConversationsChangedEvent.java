package event;

/**
 * Posted on the app's EventBus when the intimacy conversations change. It carries no data.
 */
public class IntimacyConversationsChangedEvent {
}
