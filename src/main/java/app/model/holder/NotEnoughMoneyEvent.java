package app.model.holder;

/**
 * Posted on the app's EventBus when the server reports that the balance is too low. It carries no data.
 */
public class NotEnoughMoneyEvent {
}
