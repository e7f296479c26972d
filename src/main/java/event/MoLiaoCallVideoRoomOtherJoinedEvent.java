package event;

/**
 * Posted on the app's EventBus when the other party joins the call video room. It carries no data.
 */
public class MoLiaoCallVideoRoomOtherJoinedEvent {
}
