package event;

/**
 * Posted on the app's EventBus when the first remote video frame of the call video room is decoded. It carries no data.
 */
public class MoLiaoCallVideoRoomFirstRemoteVideoDecodedEvent {
}
