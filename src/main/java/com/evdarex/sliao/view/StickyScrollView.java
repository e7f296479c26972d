package com.evdarex.sliao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import app.chat.listeners.GestureCallback;

/**
 * A scroll view whose content above the header height scrolls away while the rest (the title and
 * the list under it) stays: it never scrolls further than the header height. Horizontal flings go
 * to the swipe listener, and every touch to the touch listener before the rows take it; a fling
 * or a touch that either handles reaches the rows as a cancel.
 */
public class StickyScrollView extends NestedScrollView {

    private int headerHeight = Integer.MAX_VALUE;
    private GestureCallback swipeListener;
    private final GestureDetector flings;
    private OnTouchListener touchListener;

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                if (swipeListener == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    swipeListener.onSwipeEnd();
                } else {
                    swipeListener.onSwipeStart();
                }
                return true;
            }
        });
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setOnSwipeListener(GestureCallback swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean fling = flings.onTouchEvent(event);
        if (touchListener != null && touchListener.onTouch(this, event) || fling) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.min(y, headerHeight));
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, Math.min(scrollY, headerHeight), clampedX, clampedY);
    }
}
