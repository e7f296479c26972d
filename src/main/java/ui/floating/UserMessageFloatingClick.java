/*
 * Click listener for the main user-message floating view: onClick passes each click to
 * ClickThrottleHelper.throttleClick, and onThrottleClick calls
 * MainUserMessageFloating.onFloatingClick with the stored view, handler and clicked view.
 */
package ui.floating;

import android.view.View;

import com.evdarex.sliao.ui.main.widget.MainUserMessageFloating;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import handler.FloatingHandler;

public final class UserMessageFloatingClick implements ThrottleClickListener {
    public final MainUserMessageFloating floatingView;
    /**
     * Passed along untouched on every forwarded click; this class never calls it itself.
     */
    public final FloatingHandler handler;

    public UserMessageFloatingClick(MainUserMessageFloating floatingView, FloatingHandler handler) {
        this.floatingView = floatingView;
        this.handler = handler;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        MainUserMessageFloating.onFloatingClick(floatingView, handler, v);
    }

}
