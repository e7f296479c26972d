package app.model.holder;

/**
 * Posted on the app's EventBus when the server asks for an app upgrade. It carries no data.
 */
public class NeedUpgradeEvent {
}
