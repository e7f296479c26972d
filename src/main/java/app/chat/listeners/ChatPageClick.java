/*
 * Every view click goes first to ClickThrottleHelper.throttleClick. Only the throttled path
 * reaches the fragment's handler, and the interval comes from ClickThrottleHelper rather than from
 * this class.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Holds the visitor list fragment so a throttled click calls VisitorListFragment.onOpenVipClick with
 * it.
 */
public final class ChatPageClick implements ThrottleClickListener {
    /**
     * Set once at construction. The handler is static, so the fragment is passed to it as its
     * first argument.
     */
    public final VisitorListFragment fragment;

    public ChatPageClick(VisitorListFragment visitorListFragment) {
        this.fragment = visitorListFragment;
    }

    @Override
    public final void onThrottleClick(View view) {
        VisitorListFragment.onOpenVipClick(this.fragment, view);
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
