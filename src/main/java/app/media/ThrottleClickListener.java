/*
 * Click listener whose onClick passes each click to ClickThrottleHelper, which calls
 * onThrottleClick only after the per-view interval has passed.
 */
package app.media;

import android.view.View;

import java.util.WeakHashMap;

public interface ThrottleClickListener extends View.OnClickListener {

    WeakHashMap<View, Long> clickTimes = new WeakHashMap<>();

    void onThrottleClick (View v);

    default int getThrottleInterval () {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    default void onClick (View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

}
