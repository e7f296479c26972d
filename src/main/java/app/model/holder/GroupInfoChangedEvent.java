package app.model.holder;

/**
 * Posted on the app's EventBus when the info of an IM group changes. It carries no data.
 */
public class GroupInfoChangedEvent {
}
