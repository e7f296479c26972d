package app.model.holder;

/**
 * Posted on the app's EventBus when the server asks the user to certify first. It carries no data.
 */
public class NeedCertifyEvent {
}
