package app.model.holder;

/**
 * Posted on the app's EventBus when the server reports that the login token is invalid. It carries no data.
 */
public class TokenInvalidEvent {
}
