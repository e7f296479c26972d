/*
 * Forwards clicks to a CallVideoRoomViewModel. onClick and getThrottleInterval both defer to
 * ClickThrottleHelper with this listener, and onThrottleClick passes the stored view model and the
 * clicked view to CallVideoRoomActivity.handleViewModelClick. The view model is fixed when the
 * listener is constructed and is the same for every click.
 */
package app.call.click;

import android.view.View;

import com.evdarex.sliao.ui.call.model.CallVideoRoomViewModel;
import com.evdarex.sliao.ui.call.view.CallVideoRoomActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class VideoRoomViewModelClickListener implements ThrottleClickListener
{
    public final CallVideoRoomViewModel viewModel;

    public VideoRoomViewModelClickListener(CallVideoRoomViewModel callVideoRoomViewModel)
    {
        viewModel = callVideoRoomViewModel;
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
        CallVideoRoomActivity.handleViewModelClick(viewModel, view);
    }
}
