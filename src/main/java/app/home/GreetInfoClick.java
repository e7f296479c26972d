/*
 * Click listener for the auto-greet info icon. onClick hands each click to
 * ClickThrottleHelper.throttleClick and the interval also comes from ClickThrottleHelper;
 * onThrottleClick forwards to the controller, which opens the intro dialog.
 */
package app.home;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GreetInfoClick implements ThrottleClickListener {
    public final AutoGreetController controller;

    public GreetInfoClick(AutoGreetController controller) {
        this.controller = controller;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        AutoGreetController.onInfoClick(controller, view);
    }
}
