package app.model.holder;

/**
 * Posted on the app's EventBus when the state of a recommended video call changes. It carries no data.
 */
public class MoLiaoRecommendVideoCallStateChangedEvent {
}
