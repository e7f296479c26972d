package event;

/**
 * Posted on the app's EventBus when a moment is liked. It carries no data.
 */
public class MomentLikeEvent {
}
