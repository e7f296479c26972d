/*
 * Throttled click listener for a PrivateChatActivity. ClickThrottleHelper.throttleClick decides
 * whether onThrottleClick runs, and an accepted click is forwarded to PrivateChatActivity.G2 with
 * the held activity and the view.
 */
package app.chat.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.PrivateChatActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class PrivateChatClickHandlerA implements ThrottleClickListener
{
    private final PrivateChatActivity chatActivity;

    public PrivateChatClickHandlerA(PrivateChatActivity chatActivity)
    {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v)
    {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v)
    {
        PrivateChatActivity.G2(chatActivity, v);
    }

    @Override
    public int getThrottleInterval()
    {
        // The interval is supplied by ClickThrottleHelper for this listener.
        return ClickThrottleHelper.getThrottleInterval(this);
    }
}
