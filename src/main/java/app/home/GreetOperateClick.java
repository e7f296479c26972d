/*
 * Click listener for the auto-greet start/stop icon. Clicks go through
 * ClickThrottleHelper.throttleClick, and onThrottleClick forwards to the controller together with
 * the lifecycle owner. The controller uses that owner to dispose every request it starts at the
 * owner's ON_DESTROY.
 */
package app.home;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GreetOperateClick implements ThrottleClickListener {
    public final AutoGreetController controller;
    public final LifecycleOwner lifecycleOwner;

    public GreetOperateClick(AutoGreetController controller, LifecycleOwner lifecycleOwner) {
        this.controller = controller;
        this.lifecycleOwner = lifecycleOwner;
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
        AutoGreetController.onOperateClick(controller, lifecycleOwner, view);
    }
}
