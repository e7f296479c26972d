package signin;

import android.app.Activity;

/**
 * Stand-in for the WeChat, QQ and carrier one-key sign-in SDKs, which cannot run here: every
 * sign-in answers at once that the service is not available.
 */
public final class SignInSdk {

    public static final int WECHAT = 1;
    public static final int QQ = 2;
    public static final int ONE_KEY = 3;

    private SignInSdk() {
    }

    /**
     * Starts a sign-in with the given service; the callback hears the outcome.
     */
    public static void signIn(Activity activity, int service, Callback callback) {
        callback.onFailed(service, "not available here");
    }

    public interface Callback {
        void onFailed(int service, String message);
    }
}
