package app.model.holder;

/**
 * Posted on the app's EventBus when the user agrees to the privacy policy. It carries no data.
 */
public class PrivacyAgreedEvent {
}
