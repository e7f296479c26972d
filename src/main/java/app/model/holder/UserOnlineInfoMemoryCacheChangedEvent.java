package app.model.holder;

/**
 * Posted on the app's EventBus when the in-memory cache of online states changes. It carries no data.
 */
public class UserOnlineInfoMemoryCacheChangedEvent {
}
