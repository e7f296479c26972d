package app.model.holder;

/**
 * Posted on the app's EventBus when the MoLiao dictionaries change. It carries no data.
 */
public class MoLiaoDicsChangedEvent {
}
