package event;

/**
 * Posted on the app's EventBus when the number of new visitors changes.
 */
public class NewVisitorNumChangedEvent {

    private final int num;

    public NewVisitorNumChangedEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
