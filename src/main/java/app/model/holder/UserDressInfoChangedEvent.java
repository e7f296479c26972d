package app.model.holder;

/**
 * Posted on the app's EventBus when a user's dress info changes. It carries no data.
 */
public class UserDressInfoChangedEvent {
}
