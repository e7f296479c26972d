package app.chat.listeners;

import android.view.View;

import com.evdarex.sliao.ui.message.MessageInteractionActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Clicks pass through ClickThrottleHelper, which decides whether onThrottleClick runs and supplies
 * the interval. Accepted clicks go to MessageInteractionActivity.onBackClick with the held activity.
 */
public final class MessageInteractionClickHandler implements ThrottleClickListener
{
    private final MessageInteractionActivity interactionActivity;

    public MessageInteractionClickHandler(MessageInteractionActivity interactionActivity)
    {
        this.interactionActivity = interactionActivity;
    }

    @Override
    public void onClick(View v)
    {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v)
    {
        MessageInteractionActivity.onBackClick(interactionActivity, v);
    }

    @Override
    public int getThrottleInterval()
    {
        return ClickThrottleHelper.getThrottleInterval(this);
    }
}
