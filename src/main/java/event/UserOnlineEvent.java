package event;

/**
 * Posted on the app's EventBus when a user comes online. It carries no data.
 */
public class UserOnlineEvent {
}
