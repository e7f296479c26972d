package app.model.holder;

/**
 * Posted on the app's EventBus when the server config changes. It carries no data.
 */
public class ServerConfigChangedEvent {
}
