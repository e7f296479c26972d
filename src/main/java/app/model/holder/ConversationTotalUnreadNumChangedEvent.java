package app.model.holder;

/**
 * Posted on the app's EventBus when the total unread count of the conversations changes. It carries no data.
 */
public class ConversationTotalUnreadNumChangedEvent {
}
