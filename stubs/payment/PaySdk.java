// Stand-in for the Alipay and WeChat pay SDKs: both answer as installed, so a recharge creates its
// order, and every payment is answered as cancelled, so nothing is ever paid.
package payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The pay SDKs as the app calls them: install checks and the two pay calls.
 */
public final class PaySdk {

    /**
     * The outcome of an Alipay payment.
     */
    public interface PayCallback {
        void onSuccess();

        void onError(int errorCode, String message);
    }

    /**
     * The outcome of a WeChat payment.
     */
    public interface WeChatPayCallback {
        void onSuccess();

        void onError(int errorCode, String message);
    }

    /** The code of a payment the user (or here, the stand-in) cancelled. */
    public static final int CANCELLED = 2;

    private static final PaySdk INSTANCE = new PaySdk();

    public static PaySdk getInstance() {
        return INSTANCE;
    }

    public boolean isAlipayInstalled() {
        return true;
    }

    public boolean isWeChatInstalled() {
        return true;
    }

    public void payAlipay(Activity activity, String orderInfo, PayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(CANCELLED, "支付已取消"));
    }

    public void payWeChat(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
                          String timestamp, String sign, WeChatPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(CANCELLED, "支付已取消"));
    }
}
