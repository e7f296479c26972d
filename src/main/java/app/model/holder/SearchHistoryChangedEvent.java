package app.model.holder;

/**
 * Posted on the app's EventBus when the search history changes. It carries no data.
 */
public class SearchHistoryChangedEvent {
}
