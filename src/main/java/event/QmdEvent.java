package event;

/**
 * The Qmd event of the app's EventBus, taken by onQmdEvent in the message screens and in
 * MainActivity. It carries no data.
 */
public class QmdEvent {
}
