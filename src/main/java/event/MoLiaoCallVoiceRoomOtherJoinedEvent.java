package event;

/**
 * Posted on the app's EventBus when the other party joins the call voice room. It carries no data.
 */
public class MoLiaoCallVoiceRoomOtherJoinedEvent {
}
