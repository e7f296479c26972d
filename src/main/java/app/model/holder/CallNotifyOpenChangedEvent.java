package app.model.holder;

/**
 * Posted on the app's EventBus when the call notification setting is switched on or off. It carries no data.
 */
public class CallNotifyOpenChangedEvent {
}
