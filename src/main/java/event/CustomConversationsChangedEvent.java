package event;

/**
 * Posted on the app's EventBus when the custom conversations change. It carries no data.
 */
public class CustomConversationsChangedEvent {
}
