package event;

/**
 * Posted on the app's EventBus when the intimacy level with a user rises. It carries no data.
 */
public class UserIntimacyLevelUpEvent {
}
