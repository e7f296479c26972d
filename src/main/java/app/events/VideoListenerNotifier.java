/*
 * Each of the eight static methods matches one VideoListener callback and takes that listener plus
 * the callback's arguments. Every body is empty, so a call neither invokes nor reads the listener
 * and simply returns.
 */
package app.events;

import java.util.List;

// No-op default implementations for VideoCapture.VideoListener callbacks.
public final class VideoListenerNotifier {

    public static void dispatchVideoSize(VideoCapture.VideoListener listener, int width, int height) {
    }

    public static void dispatchRemoteUsers(VideoCapture.VideoListener listener, List users) {
    }

    public static void dispatchPreviewStopped(VideoCapture.VideoListener listener) {
    }

    public static void dispatchStreamStarted(VideoCapture.VideoListener listener) {
    }

    public static void dispatchLocalVideoSize(VideoCapture.VideoListener listener, int width, int height) {
    }

    public static void dispatchRemoteVideoSize(VideoCapture.VideoListener listener, int width, int height) {
    }

    public static void dispatchStreamStopped(VideoCapture.VideoListener listener) {
    }

    public static void dispatchStateChanged(VideoCapture.VideoListener listener, int state) {
    }
}
