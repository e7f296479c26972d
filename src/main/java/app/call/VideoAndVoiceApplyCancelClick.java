/*
 * Click listener for the cancel control of a VideoAndVoiceApplyDialog. onClick routes every click
 * through ClickThrottleHelper.throttleClick with this listener, and the work itself sits in
 * onThrottleClick.
 */
package app.call;

import android.view.View;

import com.evdarex.sliao.ui.call.dialog.VideoAndVoiceApplyDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class VideoAndVoiceApplyCancelClick implements ThrottleClickListener {

    public final VideoAndVoiceApplyDialog dialog;

    public VideoAndVoiceApplyCancelClick(VideoAndVoiceApplyDialog dialog) {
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
        VideoAndVoiceApplyDialog.onCancelClick(dialog, v);
    }

}
