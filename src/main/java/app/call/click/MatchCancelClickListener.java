/*
 * Carries stop-button clicks to the match activity's cancel request. onClick and
 * getThrottleInterval both defer to ClickThrottleHelper with this listener, and onThrottleClick
 * forwards the view to BaseMatchActivity.handleCancelClick for the stored activity.
 */
package app.call.click;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class MatchCancelClickListener implements ThrottleClickListener
{
    public final BaseMatchActivity matchActivity;

    public MatchCancelClickListener(BaseMatchActivity baseMatchActivity)
    {
        matchActivity = baseMatchActivity;
    }
    
    @Override
    public int getThrottleInterval()
    {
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
        BaseMatchActivity.handleCancelClick(matchActivity, view);
    }
}
