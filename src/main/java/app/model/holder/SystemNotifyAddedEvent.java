package app.model.holder;

/**
 * Posted on the app's EventBus when a system notification is added. It carries no data.
 */
public class SystemNotifyAddedEvent {
}
