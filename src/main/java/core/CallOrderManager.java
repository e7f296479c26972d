package core;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.notify.MoLiaoCallRoomClosedNotify;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.ui.call.dialog.VideoAndVoiceApplyDialog;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.notification.NotificationHelper;
import beans.CallOrderBean;

/**
 * Rings this user for the calls the server sends: each shows the answer-or-refuse dialog, which
 * closes when the server closes its room (the caller gave up or the ring timed out).
 */
public class CallOrderManager {

    public static CallOrderManager instance;

    private VideoAndVoiceApplyDialog dialog;
    private int notificationId;
    private CallOrderBean notifiedOrder;

    public static CallOrderManager getInstance() {
        if (instance == null) {
            instance = new CallOrderManager();
        }
        return instance;
    }

    private CallOrderManager() {
        VoiceSocialApplication.getEventBus().register(this);
    }

    public void startCallOrder(CallOrderBean order) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            dialog = new VideoAndVoiceApplyDialog(activity, order);
            dialog.show();
        }
        // Away from the app the call rings on the call-invitation channel; a tap brings the app back to the dialog,
        // and the notification goes when the app is back or the call is closed.
        if (!AppUtils.isAppForeground()) {
            notificationId = NotificationHelper.getInstance().nextId();
            notifiedOrder = order;
            NotificationHelper.getInstance().ids.add(notificationId);
            NotificationManagerCompat.from(Utils.getApp()).notify(notificationId, NotificationHelper.getInstance().buildLocalNotification(Utils.getApp(), "call_order", order.getNickName(),
                    Utils.getApp().getString(order.getMediaType() == 1 ? R.string.app_call_incoming_voice : R.string.app_call_incoming_video), false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallRoomClosedNotify(MoLiaoCallRoomClosedNotify notify) {
        if (dialog != null && dialog.order.getRoomId() == notify.getRoomId()) {
            dialog.dismiss();
        }
        if (notifiedOrder != null && notifiedOrder.getRoomId() == notify.getRoomId()) {
            NotificationManagerCompat.from(Utils.getApp()).cancel(notificationId);
        }
    }
}
