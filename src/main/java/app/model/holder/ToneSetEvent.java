package app.model.holder;

/**
 * Posted on the app's EventBus when a tone is set. It carries no data.
 */
public class ToneSetEvent {
}
