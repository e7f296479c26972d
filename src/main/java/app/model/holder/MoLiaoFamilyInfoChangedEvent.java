package app.model.holder;

/**
 * Posted on the app's EventBus when the info of a family changes. It carries no data.
 */
public class MoLiaoFamilyInfoChangedEvent {
}
