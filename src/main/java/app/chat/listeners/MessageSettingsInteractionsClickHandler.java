/*
 * Links taps on the interactions row to MessageSettingsActivity.onInteractionsClick through
 * ClickThrottleHelper. The listener keeps one final activity reference and no timing state of its
 * own.
 */
package app.chat.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.MessageSettingsActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Clicks pass through ClickThrottleHelper, which decides whether onThrottleClick runs and supplies
 * the interval. Accepted clicks go to MessageSettingsActivity.onInteractionsClick.
 */
public final class MessageSettingsInteractionsClickHandler implements ThrottleClickListener
{
    private final MessageSettingsActivity fragment;

    public MessageSettingsInteractionsClickHandler(MessageSettingsActivity fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // onClick never calls the handler directly; only an accepted click reaches
        // onThrottleClick.
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v)
    {
        // The stored activity goes first because the handler is static and takes the instance as a
        // parameter.
        MessageSettingsActivity.onInteractionsClick(fragment, v);
    }

    @Override
    public int getThrottleInterval()
    {
        return ClickThrottleHelper.getThrottleInterval(this);
    }
}
