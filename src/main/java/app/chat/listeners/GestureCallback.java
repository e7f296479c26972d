/*
 * Callback pair invoked when a swipe gesture starts and when it ends.
 */
package app.chat.listeners;

/**
 * 手势回调接口
 *
 */
public interface GestureCallback {

    void onSwipeStart();

    void onSwipeEnd();
}
