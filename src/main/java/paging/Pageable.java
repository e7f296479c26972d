package paging;

/**
 * A paged list that its host refreshes or extends.
 */
public interface Pageable {
    void refresh();

    void loadMore();
}
