package event;

/**
 * Posted on the app's EventBus when the message tasks change. It carries no data.
 */
public class MoLiaoMessageTasksChangedEvent {
}
