package gesture;

/**
 * Hears a horizontal swipe that asks for the next or the previous page.
 */
public interface PageNavigationCallback {
    void onSwipeForward();

    void onSwipeBack();
}
