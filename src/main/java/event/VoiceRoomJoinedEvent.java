package event;

/**
 * Posted on the app's EventBus when the user joins a voice room. It carries no data.
 */
public class VoiceRoomJoinedEvent {
}
