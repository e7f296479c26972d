package userdialog;

import android.view.View;

import com.evdarex.sliao.ui.user.widget.WechatVideoCallDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Binds one WechatVideoCallDialog; every click that passes the throttle ends in its static
 * onCallClick with the clicked view.
 */
public final class WechatVideoCallDialogClick implements ThrottleClickListener
{
    public final WechatVideoCallDialog dialog;

    public WechatVideoCallDialogClick(WechatVideoCallDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval()
    {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view)
    {
        // The dialog is never called from here; ClickThrottleHelper gets the click.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view)
    {
        WechatVideoCallDialog.onCallClick(dialog, view);
    }
}
