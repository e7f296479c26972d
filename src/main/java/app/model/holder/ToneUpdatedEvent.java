package app.model.holder;

/**
 * Posted on the app's EventBus when a tone is updated. It carries no data.
 */
public class ToneUpdatedEvent {
}
