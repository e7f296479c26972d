/*
 * Routes the call button's click in PrivateChatActivity through ClickThrottleHelper.
 * onThrottleClick hands the activity and the clicked view to PrivateChatActivity.onCallClick.
 */
package app.chat.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.PrivateChatActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class PrivateChatCallClickListener implements ThrottleClickListener {
    public final PrivateChatActivity activity;

    public PrivateChatCallClickListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // No handler is called here; the activity is reached only through onThrottleClick.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        PrivateChatActivity.onCallClick(this.activity, view);
    }
}
