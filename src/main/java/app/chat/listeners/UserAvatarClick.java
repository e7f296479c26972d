/*
 * A view click first goes to ClickThrottleHelper.throttleClick, and only the throttled path
 * reaches the fragment's handler. The interval is read through ClickThrottleHelper too, so this
 * class keeps no timing state.
 */
package app.chat.listeners;

import android.view.View;

import com.evdarex.datacenter.db.entity.TUser;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Binds fragment and user at creation so a throttled click calls
 * MessageFragment.bridgeCustomerServiceClick with that user.
 */
public final class UserAvatarClick implements ThrottleClickListener {
    public final MessageFragment fragment;
    /**
     * Stored without a null check and handed unchanged to the handler. A listener made for one
     * user keeps that user even if the data behind it later changes.
     */
    public final TUser user;

    public UserAvatarClick(MessageFragment chatFragment, TUser tUser) {
        this.fragment = chatFragment;
        this.user = tUser;
    }

    @Override
    public final void onThrottleClick(View view) {
        MessageFragment.bridgeCustomerServiceClick(this.fragment, this.user, view);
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
