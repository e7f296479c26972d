package util;

import android.os.SystemClock;

/**
 * Thread helpers.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Blocks the calling thread for the given milliseconds.
     */
    public static void sleep(long millis) {
        SystemClock.sleep(millis);
    }
}
