package app.model.holder;

/**
 * Posted on the app's EventBus when the logged-in user's diamond count changes. It carries no data.
 */
public class SelfDiamondChangedEvent {
}
