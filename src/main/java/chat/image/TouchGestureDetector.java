/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureListener. Each
 * event goes first to a ScaleGestureDetector, which forwards finite scale factors, and then to
 * handleTouch, which follows a single active pointer. A drag starts once movement reaches the
 * touch slop. After that, each move reports its offset since the previous one, and on release the
 * VelocityTracker's speed decides whether a fling is reported.
 */
package chat.image;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector {
    public final ScaleGestureDetector scaleDetector;
    public final float minFlingVelocity;

    public final float touchSlop;
    public GestureListener listener;

    public boolean dragging;
    /**
     * -1 means no pointer is active. activePointerIndex is derived from this value again after
     * every event.
     */
    public int activePointerId = -1;
    public int activePointerIndex = 0;
    public float lastX;
    public float lastY;

    public VelocityTracker velocityTracker;

    public TouchGestureDetector(Context ctx, GestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(ctx);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();

        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // NaN and infinite factors never reach the listener. Returning false lets the
                // detector keep accumulating until a usable factor arrives.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }

                TouchGestureDetector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector){}

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector){
                return true;
            }
        };
        scaleDetector = new ScaleGestureDetector(ctx, scaleGestureListener);
    }

    public final float getActiveX(MotionEvent ev) {
        // If reading the stored index throws, for example because findPointerIndex gave -1, the
        // primary pointer's X is used instead.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    public final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaleInProgress() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent event) {
        try {
            // The scale detector sees every event before drag handling. An
            // IllegalArgumentException from either is swallowed, and the event is still reported
            // as handled.
            scaleDetector.onTouchEvent(event);
            return handleTouch(event);
        } catch (IllegalArgumentException ignored) { /* ignore */ }
        return true;
    }

    public final boolean handleTouch(MotionEvent event) {
        int action = event.getAction();
        // Masking drops the pointer-index bits so that multi-touch actions fall into the cases
        // below.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);

                // A fresh tracker is obtained on each press and recycled on up or cancel. Only the
                // down event and moves made while dragging are added to it.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }

                lastX = getActiveX(event);
                lastY = getActiveY(event);
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // lastX and lastY stay put until the slop is crossed, so distance is measured from
                // the press point. With a slop of 8, a move of (3,4) stays idle, and a later move
                // of (6,8) gives a distance of 10, starts the drag and reports onDrag(6, 8) in one
                // step.
                if (!dragging) {
                    // only consider dragging if past threshold
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);

                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // dragging is not cleared here, so isDragging returns the last gesture's state
                // until the next ACTION_DOWN.
                activePointerId = -1;
                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(event);
                        lastY = getActiveY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                        // If the velocity reaches the minimum fling velocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocity is negated before it is reported. With a minimum of 150, vX
                            // = -1200 and vY = 300 pass because 1200 >= 150, giving onFling(lastX,
                            // lastY, 1200, -300).
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // The new index is 0 or 1, so with three fingers down the new active pointer
                    // is one of the first two.
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }

        // With no active pointer, pointer ID 0's index is used. findPointerIndex returns -1 for an
        // absent ID, which getActiveX and getActiveY catch.
        activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

        return true;
    }
}
