package event;

/**
 * Posted on the app's EventBus when a reply to a comment is created. It carries no data.
 */
public class ReplyCreatedEvent {
}
