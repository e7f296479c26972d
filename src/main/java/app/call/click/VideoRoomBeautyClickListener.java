/*
 * Forwards taps on the beauty control to CallVideoRoomActivity.handleBeautyClick once
 * ClickThrottleHelper accepts them. The listener stores nothing but the activity, so the same
 * instance can serve every click on that view.
 */
package app.call.click;

import android.view.View;

import com.evdarex.sliao.ui.call.view.CallVideoRoomActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Clicks pass through ClickThrottleHelper; onThrottleClick hands the view and the activity given
 * at construction to CallVideoRoomActivity.handleBeautyClick.
 */
public final class VideoRoomBeautyClickListener implements ThrottleClickListener
{
    public final CallVideoRoomActivity activity;

    public VideoRoomBeautyClickListener(CallVideoRoomActivity callVideoRoomActivity)
    {
        activity = callVideoRoomActivity;
    }

    @Override
    public int getThrottleInterval()
    {
        // The interval comes from the helper rather than a constant here, so every such listener
        // uses whatever the helper answers.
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
        CallVideoRoomActivity.handleBeautyClick(activity, view);
    }
}
