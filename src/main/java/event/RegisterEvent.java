package event;

/**
 * Posted on the app's EventBus when a user registers. It carries no data.
 */
public class RegisterEvent {
}
