/*
 * Routes clicks to VideoCallRefuseTipDialog's confirm handler. onClick and getThrottleInterval
 * both delegate to ClickThrottleHelper, and onThrottleClick passes the stored dialog and the view
 * to the static VideoCallRefuseTipDialog.onConfirmClick.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.VideoCallRefuseTipDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class VideoCallRefuseTipConfirmClickListener implements ThrottleClickListener {
    /**
     * Set once by the constructor and passed on with each forwarded click.
     */
    public final VideoCallRefuseTipDialog dialog;

    public VideoCallRefuseTipConfirmClickListener(VideoCallRefuseTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        VideoCallRefuseTipDialog.onConfirmClick(this.dialog, view);
    }
}
