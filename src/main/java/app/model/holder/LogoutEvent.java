package app.model.holder;

/**
 * Posted on the app's EventBus when the user logs out. It carries no data.
 */
public class LogoutEvent {
}
