/*
 * Starts calls from three kinds of notification for the logged-in user and holds them while logged
 * out. When logged in, each handler starts the call only if the notification's user id matches the
 * current user. When logged out, it keeps the notification in that kind's pending field, replacing
 * any earlier one. onLogin receives LoginEvent on the main thread, replays each pending
 * notification whose user matches, and clears all three fields. The constructor registers with the
 * app event bus, so onLogin hears nothing until getInstance has first run.
 */
package notify;

import org.greenrobot.eventbus.Subscribe;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.notification.CallOrderReceivedNotificationData;
import com.evdarex.sliao.notification.RecommendCallOrderReceivedNotificationData;
import com.evdarex.sliao.notification.RecommendVideoCallNotificationData;

import app.model.holder.LoginEvent;

import core.AppContext;
import core.CallOrderManager;
import manager.UserRepository;
import core.VideoCallManager;

import org.greenrobot.eventbus.ThreadMode;

public class CallOrderNotifier {
    public static CallOrderNotifier instance;
    // Notifications received while logged out, handled in onLogin
    public RecommendCallOrderReceivedNotificationData pendingRecommendCallOrder;
    public CallOrderReceivedNotificationData pendingCallOrder;
    public RecommendVideoCallNotificationData pendingRecommendVideoCall;

    public CallOrderNotifier() {
        // Registration happens once, when getInstance first builds the instance.
        AppContext.getInstance().getEventBus().register(this);
    }

    public static CallOrderNotifier getInstance() {
        if (instance == null) {
            instance = new CallOrderNotifier();
        }
        return instance;
    }

    public void onCallOrderReceived(CallOrderReceivedNotificationData notification) {
        if (AppContext.getInstance().isLogin()) {
            TUser user = UserRepository.getInstance().getCurrentUser();
            // A notification for another user, or one arriving with no current user, is dropped
            // rather than kept pending.
            if (user == null || user.getUserId() != notification.getUserId()) {
                return;
            }
            CallOrderManager.getInstance().startCallOrder(notification.getOrder());
        } else {
            // Only the latest of each kind is kept: a second call order while logged out
            // overwrites the first.
            pendingCallOrder = notification;
        }
    }

    public void onRecommendCallOrderReceived(RecommendCallOrderReceivedNotificationData notification) {
        if (AppContext.getInstance().isLogin()) {
            TUser user = UserRepository.getInstance().getCurrentUser();
            if (user == null || user.getUserId() != notification.getUserId()) {
                return;
            }
            CallOrderManager.getInstance().startCallOrder(notification.getOrder());
        } else {
            pendingRecommendCallOrder = notification;
        }
    }

    public void onRecommendVideoCallReceived(RecommendVideoCallNotificationData notification) {
        if (AppContext.getInstance().isLogin()) {
            TUser user = UserRepository.getInstance().getCurrentUser();
            if (user == null || user.getUserId() != notification.getUserId()) {
                return;
            }
            // Video calls go to VideoCallManager; both call-order kinds go to CallOrderManager.
            VideoCallManager.getInstance().startVideoCall(notification.getOrder());
        } else {
            pendingRecommendVideoCall = notification;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // Nothing was queued, so the login needs no work.
        if (pendingRecommendCallOrder == null && pendingCallOrder == null && pendingRecommendVideoCall == null) {
            return;
        }
        TUser user = UserRepository.getInstance().getCurrentUser();
        // Without a current user, all pending notifications are discarded and will not replay on a
        // later login.
        if (user == null) {
            pendingRecommendCallOrder = null;
            pendingCallOrder = null;
            pendingRecommendVideoCall = null;
            return;
        }
        // Replays run in this order: recommended call order, then call order, then video call. Two
        // pending call orders therefore give two startCallOrder calls.
        if (pendingRecommendCallOrder != null) {
            // A mismatch drops the notification, because the field is cleared either way; e.g. one
            // pending for user 7 is discarded when user 8 logs in.
            if (user.getUserId() == pendingRecommendCallOrder.getUserId()) {
                CallOrderManager.getInstance().startCallOrder(pendingRecommendCallOrder.getOrder());
            }
            pendingRecommendCallOrder = null;
        }
        if (pendingCallOrder != null) {
            if (user.getUserId() == pendingCallOrder.getUserId()) {
                CallOrderManager.getInstance().startCallOrder(pendingCallOrder.getOrder());
            }
            pendingCallOrder = null;
        }
        if (pendingRecommendVideoCall != null) {
            if (user.getUserId() == pendingRecommendVideoCall.getUserId()) {
                VideoCallManager.getInstance().startVideoCall(pendingRecommendVideoCall.getOrder());
            }
            pendingRecommendVideoCall = null;
        }
    }
}
