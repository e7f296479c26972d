package utils;

import android.util.Log;

/**
 * Debug log of states that should not happen.
 */
public final class DebugLog {

    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
