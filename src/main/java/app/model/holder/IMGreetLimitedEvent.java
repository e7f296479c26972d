package app.model.holder;

/**
 * Posted on the app's EventBus when the server refuses a greeting because of the greet limit. It carries no data.
 */
public class IMGreetLimitedEvent {
}
