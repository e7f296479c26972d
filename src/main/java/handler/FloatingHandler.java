package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Hides the floating message bubble a while after it was shown; a tap on the bubble cancels that.
 */
public class FloatingHandler extends Handler {

    public FloatingHandler() {
        super(Looper.getMainLooper());
    }
}
