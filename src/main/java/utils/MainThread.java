package utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class MainThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    /**
     * Queues the runnable on the main thread, also when called from it.
     */
    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
