package event;

/**
 * Posted on the app's EventBus when the user leaves the voice room. It carries no data.
 */
public class VoiceRoomLeavedEvent {
}
