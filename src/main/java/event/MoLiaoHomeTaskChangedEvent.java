package event;

/**
 * Posted on the app's EventBus when the home tasks change. It carries no data.
 */
public class MoLiaoHomeTaskChangedEvent {
}
