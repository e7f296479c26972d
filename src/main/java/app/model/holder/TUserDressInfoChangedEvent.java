package app.model.holder;

/**
 * Posted on the app's EventBus when the dress info of cached users changes. It carries no data.
 */
public class TUserDressInfoChangedEvent {
}
