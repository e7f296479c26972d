package app.model.holder;

/**
 * Posted on the app's EventBus when the logged-in user's extend info changes. It carries no data.
 */
public class SelfUserExtendInfoChangedEvent {
}
