package event;

/**
 * Posted on the app's EventBus when the user gets a medal. It carries no data.
 */
public class MoLiaoMedalGottenEvent {
}
