package app.model.holder;

/**
 * Posted on the app's EventBus when the server refuses a video call because of the refused-call limit. It carries no data.
 */
public class IMVideoCallRefusedLimitedEvent {
}
