package event;

/**
 * Posted on the app's EventBus when the state of the call video room changes.
 */
public class MoLiaoCallVideoRoomStateChangedEvent {

    private final int state;

    public MoLiaoCallVideoRoomStateChangedEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
