// Stand-in for the share SDKs (WeChat, Moments, QQ, Qzone, Weibo): no sharing app is installed here,
// so every share is answered, on the main thread, as failed with "not installed".
package share;

import android.os.Handler;
import android.os.Looper;

/**
 * One share target of the SDKs.
 */
public enum SharePlatform {
    WECHAT("微信"), MOMENTS("微信"), QQ("QQ"), QZONE("QQ"), WEIBO("微博");

    /**
     * The outcome of one share.
     */
    public interface Callback {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }

    /** The code of a share whose app is not installed. */
    public static final int NOT_INSTALLED = -1;

    private final String appName;

    SharePlatform(String appName) {
        this.appName = appName;
    }

    /**
     * Shares a link with its title and text.
     */
    public void share(String title, String text, String url, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(NOT_INSTALLED, "未安装" + appName));
    }
}
