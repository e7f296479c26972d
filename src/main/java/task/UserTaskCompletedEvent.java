package task;

/**
 * Posted on the app's EventBus when a user task is completed. It carries no data.
 */
public class UserTaskCompletedEvent {
}
