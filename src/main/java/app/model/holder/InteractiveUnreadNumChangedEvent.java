package app.model.holder;

/**
 * Posted on the app's EventBus when the unread count of the interaction messages changes; the fields are read directly.
 */
public class InteractiveUnreadNumChangedEvent {

    public final int num;

    public InteractiveUnreadNumChangedEvent(int num) {
        this.num = num;
    }
}
