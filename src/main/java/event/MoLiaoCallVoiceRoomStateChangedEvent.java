package event;

/**
 * Posted on the app's EventBus when the state of the call voice room changes.
 */
public class MoLiaoCallVoiceRoomStateChangedEvent {

    private final int state;

    public MoLiaoCallVoiceRoomStateChangedEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
