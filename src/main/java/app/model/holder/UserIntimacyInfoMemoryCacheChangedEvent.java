package app.model.holder;

/**
 * Posted on the app's EventBus when the in-memory cache of intimacy info changes. It carries no data.
 */
public class UserIntimacyInfoMemoryCacheChangedEvent {
}
