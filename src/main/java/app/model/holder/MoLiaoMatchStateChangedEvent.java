package app.model.holder;

/**
 * Posted on the app's EventBus when the state of random matching changes.
 */
public class MoLiaoMatchStateChangedEvent {

    private final int state;

    public MoLiaoMatchStateChangedEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
