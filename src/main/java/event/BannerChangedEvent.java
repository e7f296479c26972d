package event;

/**
 * Posted on the app's EventBus when the banners change. It carries no data.
 */
public class BannerChangedEvent {
}
