package app.model.holder;

/**
 * Posted on the app's EventBus when the tone setting is switched on or off. It carries no data.
 */
public class ToneOpenedChangedEvent {
}
