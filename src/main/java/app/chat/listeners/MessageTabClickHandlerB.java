/*
 * Throttled click listener for a ChatFragment. ClickThrottleHelper.throttleClick decides whether
 * onThrottleClick runs, and an accepted click is forwarded to ChatFragment.o2 with the held
 * fragment and the view.
 */
package app.chat.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.ChatFragment;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class MessageTabClickHandlerB implements ThrottleClickListener
{
    private final ChatFragment messageTabFragment;

    public MessageTabClickHandlerB(ChatFragment messageTabFragment)
    {
        this.messageTabFragment = messageTabFragment;
    }

    @Override
    public void onClick(View v)
    {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v)
    {
        ChatFragment.o2(messageTabFragment, v);
    }

    @Override
    public int getThrottleInterval()
    {
        // The interval is supplied by ClickThrottleHelper for this listener.
        return ClickThrottleHelper.getThrottleInterval(this);
    }
}
