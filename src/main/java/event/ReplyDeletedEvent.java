package event;

/**
 * Posted on the app's EventBus when a reply to a comment is deleted. It carries no data.
 */
public class ReplyDeletedEvent {
}
