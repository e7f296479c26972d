package event;

/**
 * Posted on the app's EventBus when the conversation list changes. It carries no data.
 */
public class ConversationsChangedEvent {
}
