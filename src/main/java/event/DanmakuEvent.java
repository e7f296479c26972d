package event;

/**
 * Posted on the app's EventBus when a danmaku (scrolling notice) arrives. It carries no data.
 */
public class DanmakuEvent {
}
