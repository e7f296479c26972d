// Stand-in for the app's API server (in-memory): a failure answered as the envelope's code and msg.
package server;

/**
 * A refused request: its code and message go into the envelope.
 */
public final class ApiError extends Exception {

    final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
