package core;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdarex.sliao.ui.call.dialog.RecommendVideoCallDialog;

import beans.CallOrderBean;

/**
 * Offers the recommended video calls the server sends.
 */
public class VideoCallManager {

    private static VideoCallManager instance;

    public static VideoCallManager getInstance() {
        if (instance == null) {
            instance = new VideoCallManager();
        }
        return instance;
    }

    /**
     * Shows the recommendation over the top screen.
     */
    public void startVideoCall(CallOrderBean order) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            new RecommendVideoCallDialog(activity, order).show();
        }
    }
}
