package app.model.holder;

/**
 * Posted on the app's EventBus when a user logs in. It carries no data.
 */
public class LoginEvent {
}
