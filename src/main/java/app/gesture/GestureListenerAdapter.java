package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.chat.listeners.GestureCallback;

/**
 * Turns sideways flings into the callback's swipes: a fling to the left is onSwipeEnd (on to the
 * next page), one to the right onSwipeStart (back to the previous one).
 */
public class GestureListenerAdapter extends GestureDetector.SimpleOnGestureListener {

    private final GestureCallback callback;

    public GestureListenerAdapter(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (callback == null || Math.abs(velocityX) < Math.abs(velocityY)) {
            return false;
        }
        if (velocityX < 0) {
            callback.onSwipeEnd();
        } else {
            callback.onSwipeStart();
        }
        return true;
    }
}
