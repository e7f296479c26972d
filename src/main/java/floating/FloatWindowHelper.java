package floating;

import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

import floatwindow.FloatWindowState;
import manager.FloatWindowManager;

/**
 * Runs beside a floating call window: while it runs, the shared call time goes on by the second
 * (the call screen, stopped behind the window, no longer updates it), and once the call has ended
 * the window with the tag is removed and the close listener told.
 */
public class FloatWindowHelper {

    private static final long TICK_MS = 1000;

    private final View view;
    private final FloatWindowCloseListener closeListener;
    private final AtomicLong linkTime;
    private final String tag;
    private boolean running;
    private final Runnable tick = this::tick;

    public FloatWindowHelper(View view, FloatWindowCloseListener closeListener, AtomicLong linkTime, String tag) {
        this.view = view;
        this.closeListener = closeListener;
        this.linkTime = linkTime;
        this.tag = tag;
    }

    public void run() {
        if (!running) {
            running = true;
            view.postDelayed(tick, TICK_MS);
        }
    }

    public void stop() {
        running = false;
        view.removeCallbacks(tick);
    }

    private void tick() {
        if (!running) {
            return;
        }
        if (FloatWindowManager.getInstance().getRoomState() == null) {
            stop();
            FloatWindowState.dismiss(tag, true);
            closeListener.onClose();
            return;
        }
        linkTime.addAndGet(TICK_MS);
        view.postDelayed(tick, TICK_MS);
    }
}
