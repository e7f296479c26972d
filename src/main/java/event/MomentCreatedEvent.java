package event;

/**
 * Posted on the app's EventBus when a moment is created. It carries no data.
 */
public class MomentCreatedEvent {
}
