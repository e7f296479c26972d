package voicecall;

import com.evdarex.sliao.ui.call.view.CallVideoRoomActivity;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.call.view.CallLantaRenActivity;

/**
 * Opens the call screens and tells an open call screen when the app goes to the background or
 * comes back, and when it closes.
 */
public final class CallManager {

    /**
     * A call screen that wants to know.
     */
    public interface Listener {
        void onForeground();

        void onBackground();

        void onClosed();
    }

    private CallManager() {
    }

    /**
     * Starts telling the call screens; the Application calls it once.
     */
    public static void init(Application application) {
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                // The activity that brings the app to the front may not have read its arguments
                // yet; it is told once it resumes.
                for (Activity a : ActivityUtils.getActivityList()) {
                    if (a instanceof Listener && a != activity) {
                        ((Listener) a).onForeground();
                    }
                }
            }

            @Override
            public void onBackground(Activity activity) {
                for (Activity a : ActivityUtils.getActivityList()) {
                    if (a instanceof Listener) {
                        ((Listener) a).onBackground();
                    }
                }
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (activity instanceof Listener) {
                    ((Listener) activity).onForeground();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (activity instanceof Listener) {
                    ((Listener) activity).onClosed();
                }
            }
        });
    }

    /**
     * Opens the room screen of a call with the peer: media 1 voice, 2 video; fromType 0 a match,
     * 1 or 2 a direct call; userType 1 a robot; isCallOther when this side calls.
     */
    public static void openRoom(TUser peer, int mediaType, int fromType, int userType, boolean isCallOther) {
        Context context = ActivityUtils.getTopActivity() != null ? ActivityUtils.getTopActivity() : Utils.getApp();
        Intent intent = new Intent();
        if (mediaType == 1) {
            intent.setClass(context, CallLantaRenActivity.class);
            intent.putExtras(CallLantaRenActivity.createBundle(peer, fromType, userType, isCallOther));
        } else {
            intent.setClass(context, CallVideoRoomActivity.class);
            intent.putExtras(CallVideoRoomActivity.createBundle(peer, fromType, userType, isCallOther));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
