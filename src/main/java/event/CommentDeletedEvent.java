package event;

/**
 * Posted on the app's EventBus when a comment on a moment is deleted. It carries no data.
 */
public class CommentDeletedEvent {
}
