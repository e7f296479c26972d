package app.model.holder;

/**
 * Posted on the app's EventBus when the logged-in user's account info changes. It carries no data.
 */
public class SelfInfoChangedEvent {
}
