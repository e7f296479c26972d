package app.model.holder;

/**
 * Posted on the app's EventBus when a tone is removed. It carries no data.
 */
public class ToneRemovedEvent {
}
