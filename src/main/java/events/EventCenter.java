package events;

import java.util.Observable;

/**
 * The app's change notice: observers added to it hear each notifyChange.
 */
public final class EventCenter extends Observable {

    private static final EventCenter INSTANCE = new EventCenter();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void notifyChange() {
        setChanged();
        notifyObservers();
    }
}
