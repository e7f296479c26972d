package chat.listener;

public interface Logger {
    /* * 日志接口
     * 提供了debug, error, exception等常用日志级别和配置方法
     */
    void logException(Throwable exception);
    void debug(String message);
    /**
     * Holders report file paths and download failures through this level.
     */
    void error(String message);
    void setLevel(int logLevel);

    /**
     * Shows the string resource to the user.
     */
    void showToast(int resId);
}
