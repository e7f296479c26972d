/*
 * Reports an asynchronous outcome as either a string result or a Throwable.
 */
package chat.listener;

public interface ResultCallback {
    void onSuccess(String result);
    void onFailure(Throwable error);
}
