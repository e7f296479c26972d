/*
 * Lets a click reach onThrottleClick only when more than the listener's interval has passed since
 * that view's last accepted click, with times kept in the shared clickTimes map.
 */
package app.media;

import android.view.View;

public final class ClickThrottleHelper {

    public static int getThrottleInterval (ThrottleClickListener listener) {
        return 1000;
    }

    public static void throttleClick (ThrottleClickListener listener, View v) {
        Long lastClickTime = ThrottleClickListener.clickTimes.get(v);
        if (lastClickTime == null) {
            lastClickTime = 0L;
        }
        long currentTime = System.currentTimeMillis();
        int interval = listener.getThrottleInterval();
        // A view that has never been clicked counts as clicked at 0; with 1000 ms, a gap of
        // exactly 1000 ms is dropped.
        if (currentTime - lastClickTime > interval) {
            ThrottleClickListener.clickTimes.put(v, currentTime);
            listener.onThrottleClick(v);
        }
    }

}
