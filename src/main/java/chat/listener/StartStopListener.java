/*
 * A pair of callbacks that signal when something starts and when it stops.
 */
package chat.listener;

public interface StartStopListener {
    void onStart();
    void onStop();
}
