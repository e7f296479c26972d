package app.model.holder;

/**
 * Posted on the app's EventBus when the voice room state is refreshed. It carries no data.
 */
public class LantaRenRefreshedEvent {
}
