package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.chat.listeners.GestureCallback;

/**
 * Turns a mostly horizontal fling into a page swipe: right to left goes forward (onSwipeEnd),
 * left to right goes back (onSwipeStart). Other gestures are left to the view.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int MIN_DISTANCE = 120;
    private static final int MIN_VELOCITY = 200;

    private final GestureCallback callback;

    public SwipeGestureListener(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(dy) * 2 || Math.abs(velocityX) < MIN_VELOCITY) {
            return false;
        }
        if (dx < 0) {
            callback.onSwipeEnd();
        } else {
            callback.onSwipeStart();
        }
        return true;
    }
}
