package event;

/**
 * Posted on the app's EventBus when the auto-greet state changes.
 */
public class AutoGreetStateChangedEvent {

    private final int state;

    public AutoGreetStateChangedEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
