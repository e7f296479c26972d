package app.model.holder;

/**
 * Posted on the app's EventBus when the privilege config changes. It carries no data.
 */
public class PrivilegeConfigChangedEvent {
}
