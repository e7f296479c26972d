/*
 * Click listener for the confirm control of a VideoAndVoiceApplyDialog. onClick passes this
 * listener and the view to ClickThrottleHelper.throttleClick rather than acting, and
 * onThrottleClick carries the action.
 */
package app.call;

import android.view.View;

import com.evdarex.sliao.ui.call.dialog.VideoAndVoiceApplyDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class VideoAndVoiceApplyConfirmClick implements ThrottleClickListener {

    public final VideoAndVoiceApplyDialog dialog;

    public VideoAndVoiceApplyConfirmClick(VideoAndVoiceApplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        VideoAndVoiceApplyDialog.onConfirmClick(dialog, v);
    }

}
