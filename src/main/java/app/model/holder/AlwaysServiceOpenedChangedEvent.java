package app.model.holder;

/**
 * Posted on the app's EventBus when the "always keep the service running" setting is switched on or off.
 */
public class AlwaysServiceOpenedChangedEvent {

    private final boolean opened;

    public AlwaysServiceOpenedChangedEvent(boolean opened) {
        this.opened = opened;
    }

    public boolean isOpened() {
        return opened;
    }
}
