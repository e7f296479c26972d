package app.model.holder;

/**
 * Posted on the app's EventBus when a tone is added. It carries no data.
 */
public class ToneAddedEvent {
}
