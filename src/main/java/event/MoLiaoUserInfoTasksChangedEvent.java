package event;

/**
 * Posted on the app's EventBus when the user-info tasks change. It carries no data.
 */
public class MoLiaoUserInfoTasksChangedEvent {
}
