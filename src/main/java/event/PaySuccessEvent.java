package event;

/**
 * Posted on the app's EventBus when a payment succeeds. It carries no data.
 */
public class PaySuccessEvent {
}
