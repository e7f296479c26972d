/*
 * Click listener for a message row that passes taps to ClickThrottleHelper. onThrottleClick
 * forwards to MessageItemHandler's static handler with the stored holder and message.
 */
package chat.viewholder;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;
import chat.ChatMessage;

public final class ThrottledClickListener implements ThrottleClickListener {

    public final MessageItemHandler holder;
    public final ChatMessage message;

    public ThrottledClickListener(MessageItemHandler holder, ChatMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public int getThrottleInterval() {
        // The interval is obtained from the helper rather than fixed here.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        MessageItemHandler.onMessageThrottleClick(holder, message, v);
    }
}
