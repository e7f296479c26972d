package app.model.holder;

/**
 * Posted on the app's EventBus when a module forces the user to log out. It carries no data.
 */
public class ModuleForceLogoutEvent {
}
