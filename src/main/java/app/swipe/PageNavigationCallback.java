package app.swipe;

/**
 * Receives horizontal swipes that ask for the next or the previous page.
 */
public interface PageNavigationCallback {
    void onNextPage();

    void onPreviousPage();
}
