package app.model.holder;

/**
 * Posted on the app's EventBus when a notification arrives over MQTT. It carries no data.
 */
public class MqttNotifyEvent {
}
