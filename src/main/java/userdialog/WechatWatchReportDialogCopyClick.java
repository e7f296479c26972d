/*
 * Sends a view's clicks to ClickThrottleHelper. For those let through, it calls
 * WechatWatchReportDialog's static copy handler, passing the dialog kept here because that handler
 * is static.
 */
package userdialog;

import android.view.View;

import com.evdarex.sliao.ui.user.widget.WechatWatchReportDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Binds one WechatWatchReportDialog; clicks that pass the throttle end in
 * onCopyClick with the view.
 */
public final class WechatWatchReportDialogCopyClick implements ThrottleClickListener
{
    public final WechatWatchReportDialog dialog;

    public WechatWatchReportDialogCopyClick(WechatWatchReportDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval()
    {
        // The helper is asked for the interval with this listener; no interval is chosen in this
        // class.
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
        WechatWatchReportDialog.onCopyClick(dialog, view);
    }
}
