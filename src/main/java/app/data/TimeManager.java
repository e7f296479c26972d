package app.data;

/**
 * The server's time, for what depends on the day (the task bar's weekday). The API server's
 * answers carry no time of their own, so this is the device's clock.
 */
public final class TimeManager {

    private static final TimeManager INSTANCE = new TimeManager();

    private TimeManager() {
    }

    public static TimeManager getInstance() {
        return INSTANCE;
    }

    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
