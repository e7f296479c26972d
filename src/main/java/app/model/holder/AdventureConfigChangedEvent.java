package app.model.holder;

/**
 * Posted on the app's EventBus when the adventure config changes. It carries no data.
 */
public class AdventureConfigChangedEvent {
}
