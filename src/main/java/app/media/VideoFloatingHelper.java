/*
 * Makes a view draggable within a rectangle by changing its translation. The constructor installs
 * the helper as the view's touch listener, and dragging stays off until enableDrag is called. A
 * touch records its start on down, becomes a drag once it moves past the touch slop, and is
 * consumed only while dragging, so plain taps still reach the view's click handling.
 */
package app.media;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a small video view be dragged with a finger inside the given bounds (in the coordinates of
 * its parent). A touch that does not move past the touch slop stays a click.
 */
public class VideoFloatingHelper implements View.OnTouchListener {

    private final View view;
    private final RectF bounds;
    private final int touchSlop;
    private boolean dragEnabled;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;

    @SuppressLint("ClickableViewAccessibility")
    public VideoFloatingHelper(View view, RectF bounds) {
        this.view = view;
        this.bounds = bounds;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(this);
    }

    public void enableDrag() {
        dragEnabled = true;
    }

    public void disableDrag() {
        dragEnabled = false;
        dragging = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!dragEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = view.getTranslationX();
                startTranslationY = view.getTranslationY();
                // Returning false leaves the down event to the view, so a tap that never moves
                // still clicks.
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    view.setPressed(false);
                }
                if (dragging) {
                    // Example: left 100, start translation 0, dx 50 gives 150. With bounds 0 to
                    // 400 and width 100 the limit is 300, so translation becomes 50. With dx 400
                    // the position clamps to 300, giving translation 200.
                    view.setTranslationX(clamp(view.getLeft() + startTranslationX + dx, bounds.left, bounds.right - view.getWidth()) - view.getLeft());
                    view.setTranslationY(clamp(view.getTop() + startTranslationY + dy, bounds.top, bounds.bottom - view.getHeight()) - view.getTop());
                }
                return dragging;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                // Consuming the up event of a drag keeps the view from treating it as a click.
                return wasDragging;
            default:
                return dragging;
        }
    }

    private static float clamp(float value, float min, float max) {
        // If the bounds are narrower than the view, max falls below min and the view is pinned at
        // min.
        return Math.max(min, Math.min(value, Math.max(min, max)));
    }
}
