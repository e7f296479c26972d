package event;

/**
 * Posted on the app's EventBus when an update check is asked for. It carries no data.
 */
public class CheckUpdEvent {
}
