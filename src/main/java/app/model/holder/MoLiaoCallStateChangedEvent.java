package app.model.holder;

/**
 * Posted on the app's EventBus when the state of the paid one-to-one call changes.
 */
public class MoLiaoCallStateChangedEvent {

    private final int state;

    public MoLiaoCallStateChangedEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
