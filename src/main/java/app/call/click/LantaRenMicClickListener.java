/*
 * Lets a tap on the microphone control reach CallLantaRenActivity.handleMicClick only through
 * ClickThrottleHelper. onClick never calls the handler directly.
 */
package app.call.click;

import android.view.View;

import com.evdarex.sliao.ui.call.view.CallLantaRenActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Clicks pass through ClickThrottleHelper; onThrottleClick hands the view and the activity given
 * at construction to CallLantaRenActivity.handleMicClick.
 */
public final class LantaRenMicClickListener implements ThrottleClickListener
{
    public final CallLantaRenActivity activity;

    public LantaRenMicClickListener(CallLantaRenActivity callLantaRenActivity)
    {
        activity = callLantaRenActivity;
    }

    @Override
    public int getThrottleInterval()
    {
        // No interval is stored here; the helper is asked with this listener, so the value is
        // decided in one place.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view)
    {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view)
    {
        CallLantaRenActivity.handleMicClick(activity, view);
    }
}
