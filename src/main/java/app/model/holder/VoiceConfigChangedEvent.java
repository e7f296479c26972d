package app.model.holder;

/**
 * Posted on the app's EventBus when the voice config changes. It carries no data.
 */
public class VoiceConfigChangedEvent {
}
