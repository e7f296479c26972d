/*
 * Throttled click listener that binds a private-chat activity and a string at construction. A
 * click that passes ClickThrottleHelper calls PrivateChatActivity.onTextClick with the activity,
 * that same string and the clicked view.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.message.PrivateChatActivity;

public final class PrivateChatTextClick implements ThrottleClickListener {
    public final PrivateChatActivity activity;
    /**
     * Fixed for the listener's life. A different string needs a new listener instance.
     */
    public final String text;

    public PrivateChatTextClick(PrivateChatActivity privateChatActivity, String str) {
        this.activity = privateChatActivity;
        this.text = str;
    }

    @Override
    public final void onThrottleClick(View view) {
        PrivateChatActivity.onTextClick(this.activity, this.text, view);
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
