/*
 * A view click first goes to ClickThrottleHelper.throttleClick. Only the throttled path reaches
 * the fragment's static handler, and the throttle interval is also read through
 * ClickThrottleHelper rather than kept here.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Holds the message fragment so a throttled click calls MessageFragment.bridgeConfiguredFollowsClick with it.
 */
public final class ChatCloseClick implements ThrottleClickListener {
    /**
     * Set once in the constructor. The handler is static and takes the fragment as an argument, so
     * the listener has to carry it.
     */
    public final MessageFragment fragment;

    public ChatCloseClick(MessageFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onThrottleClick(View view) {
        MessageFragment.bridgeConfiguredFollowsClick(this.fragment, view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }
}
