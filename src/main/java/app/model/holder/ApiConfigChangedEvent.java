package app.model.holder;

/**
 * Posted on the app's EventBus when the API config changes. It carries no data.
 */
public class ApiConfigChangedEvent {
}
