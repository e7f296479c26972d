package app.model.holder;

/**
 * Posted on the app's EventBus when the logged-in user's family id changes. It carries no data.
 */
public class SelfFamilyIdChangedEvent {
}
