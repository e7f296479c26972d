// Stand-in for the Alipay and WeChat pay SDKs: neither payment app is installed here, so nothing is
// ever paid; a payment that is started anyway is answered as cancelled.
package payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The pay SDKs as the app calls them: install checks and the two pay calls.
 */
public final class PaySdk {

    /**
     * The outcome of one payment.
     */
    public interface Callback {
        void onSuccess();

        void onError(int code, String message);
    }

    /** The code of a payment the user (or here, the stand-in) cancelled. */
    public static final int CANCELLED = -2;

    private static final PaySdk INSTANCE = new PaySdk();

    public static PaySdk getInstance() {
        return INSTANCE;
    }

    public boolean isAlipayInstalled() {
        return false;
    }

    public boolean isWeChatInstalled() {
        return false;
    }

    public void payAlipay(Activity activity, String orderInfo, Callback callback) {
        cancel(callback);
    }

    public void payWeChat(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
                          String timestamp, String sign, Callback callback) {
        cancel(callback);
    }

    private static void cancel(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(CANCELLED, "支付已取消"));
    }
}
