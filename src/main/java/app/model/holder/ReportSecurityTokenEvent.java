package app.model.holder;

/**
 * Posted on the app's EventBus when the security token has to be reported. It carries no data.
 */
public class ReportSecurityTokenEvent {
}
