package app.notification;

/**
 * Holds the one screen that listens to in-app notifications. The home page clears it when it is
 * hidden.
 */
public class NotificationCenter {
    private static NotificationCenter instance;

    /**
     * A screen that listens to in-app notifications.
     */
    public interface Listener {
    }

    private Listener listener;

    public static synchronized NotificationCenter getInstance() {
        if (instance == null) {
            instance = new NotificationCenter();
        }
        return instance;
    }

    /**
     * Replaces the listener; null leaves none.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
