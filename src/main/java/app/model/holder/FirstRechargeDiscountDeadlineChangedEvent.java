package app.model.holder;

/**
 * Posted on the app's EventBus when the deadline of the first-recharge discount changes. It carries no data.
 */
public class FirstRechargeDiscountDeadlineChangedEvent {
}
