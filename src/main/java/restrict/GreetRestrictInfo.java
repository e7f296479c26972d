package restrict;

/**
 * Whether the current user may start auto-greet now: it is restricted once it has been started
 * the day's limit of times.
 */
public class GreetRestrictInfo {
    private boolean isRestricted;
    private int times;
    private int limit;

    public boolean isRestricted() {
        return isRestricted;
    }

    public int getLimit() {
        return limit;
    }
}
