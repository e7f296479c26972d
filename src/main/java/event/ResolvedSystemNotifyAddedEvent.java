package event;

/**
 * Posted on the app's EventBus when a resolved system notification is added. It carries no data.
 */
public class ResolvedSystemNotifyAddedEvent {
}
