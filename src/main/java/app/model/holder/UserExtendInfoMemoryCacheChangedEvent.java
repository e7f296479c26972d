package app.model.holder;

/**
 * Posted on the app's EventBus when the in-memory cache of users' extend info changes. It carries no data.
 */
public class UserExtendInfoMemoryCacheChangedEvent {
}
