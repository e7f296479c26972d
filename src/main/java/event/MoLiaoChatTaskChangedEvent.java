package event;

/**
 * Posted on the app's EventBus when the chat tasks change. It carries no data.
 */
public class MoLiaoChatTaskChangedEvent {
}
