package core;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdarex.datacenter.notify.MoLiaoCallRoomClosedNotify;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.ui.call.dialog.VideoAndVoiceApplyDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import beans.CallOrderBean;

/**
 * Rings this user for the calls the server sends: each shows the answer-or-refuse dialog, which
 * closes when the server closes its room (the caller gave up or the ring timed out).
 */
public class CallOrderManager {

    public static CallOrderManager instance;

    private VideoAndVoiceApplyDialog dialog;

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
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallRoomClosedNotify(MoLiaoCallRoomClosedNotify notify) {
        if (dialog != null && dialog.order.getRoomId() == notify.getRoomId()) {
            dialog.dismiss();
        }
    }
}
