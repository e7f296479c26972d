package notify;

import com.evdarex.datacenter.db.entity.TInteractive;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.notification.CallOrderReceivedNotificationData;
import com.evdarex.sliao.notification.RecommendCallOrderReceivedNotificationData;
import com.evdarex.sliao.notification.RecommendVideoCallNotificationData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

import app.model.holder.InteractiveAddedEvent;

/**
 * The server's notices to this user, which come as IM custom messages from the server's account:
 * {"type": name, "data": {...}}. Each one named after a class of com.evdarex.datacenter.notify (or
 * of event, for an ...Event such as a gift sent to this user) is posted on the app's bus as that
 * class; the call orders go to CallOrderNotifier, an interaction (a TInteractive) is posted as
 * InteractiveAddedEvent.
 */
public final class NoticeReceiver extends V2TIMAdvancedMsgListener {

    /** The IM account the server's notices come from. */
    public static final String SENDER = "admin";
    /** The notice type of an interaction: another user commented on or replied to a moment. */
    public static final String INTERACTIVE = "InteractiveNotify";

    private static NoticeReceiver instance;

    private final Gson gson = new Gson();

    /**
     * Starts hearing the notices; later calls do nothing.
     */
    public static void start() {
        if (instance == null) {
            instance = new NoticeReceiver();
            V2TIMManager.getMessageManager().addAdvancedMsgListener(instance);
        }
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {
        if (!SENDER.equals(msg.getSender()) || msg.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return;
        }
        JsonObject notice = JsonParser.parseString(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8))
                .getAsJsonObject();
        if (INTERACTIVE.equals(notice.get("type").getAsString())) {
            VoiceSocialApplication.getEventBus().post(new InteractiveAddedEvent(gson.fromJson(notice.get("data"), TInteractive.class)));
            return;
        }
        if (notifyCallOrder(notice.get("type").getAsString(), notice.get("data"))) {
            return;
        }
        Class<?> type;
        try {
            String name = notice.get("type").getAsString();
            type = Class.forName((name.endsWith("Event") ? "event." : "com.evdarex.datacenter.notify.") + name);
        } catch (ClassNotFoundException e) {
            return;
        }
        VoiceSocialApplication.getEventBus().post(gson.fromJson(notice.get("data"), type));
    }

    /**
     * Hands a call-order notice to CallOrderNotifier; false for the other notices.
     */
    private boolean notifyCallOrder(String type, JsonElement data) {
        CallOrderNotifier notifier = CallOrderNotifier.getInstance();
        switch (type) {
            case "CallOrderReceivedNotificationData" ->
                    notifier.onCallOrderReceived(gson.fromJson(data, CallOrderReceivedNotificationData.class));
            case "RecommendCallOrderReceivedNotificationData" ->
                    notifier.onRecommendCallOrderReceived(gson.fromJson(data, RecommendCallOrderReceivedNotificationData.class));
            case "RecommendVideoCallNotificationData" ->
                    notifier.onRecommendVideoCallReceived(gson.fromJson(data, RecommendVideoCallNotificationData.class));
            default -> {
                return false;
            }
        }
        return true;
    }
}
