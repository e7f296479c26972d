package core;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdarex.sliao.ui.call.dialog.VideoAndVoiceApplyDialog;

import beans.CallOrderBean;

/**
 * Rings this user for the calls the server sends: each shows the answer-or-refuse dialog.
 */
public class CallOrderManager {

    private static CallOrderManager instance;

    public static CallOrderManager getInstance() {
        if (instance == null) {
            instance = new CallOrderManager();
        }
        return instance;
    }

    public void startCallOrder(CallOrderBean order) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            new VideoAndVoiceApplyDialog(activity, order).show();
        }
    }
}
