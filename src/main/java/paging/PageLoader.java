package paging;

/**
 * The host of a paged list: it ends the refresh or load-more in progress, learns when a list has
 * no more pages, and can reload the list.
 */
public interface PageLoader {
    void finishLoading();

    void setEnd(boolean end, int listType);

    void reload();
}
