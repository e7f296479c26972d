package event;

/**
 * Posted on the app's EventBus when the greeting conversations change. It carries no data.
 */
public class GreetConversationsChangedEvent {
}
