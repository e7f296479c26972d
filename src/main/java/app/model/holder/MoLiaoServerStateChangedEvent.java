package app.model.holder;

/**
 * Posted on the app's EventBus when the state of the call server changes. It carries no data.
 */
public class MoLiaoServerStateChangedEvent {
}
