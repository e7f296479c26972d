package userdialog;

import android.view.View;

import com.evdarex.sliao.ui.user.widget.WechatInvitedDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Binds one WechatInvitedDialog; every click that passes the throttle ends in its static
 * onConfirmClick with the clicked view.
 */
public final class WechatInvitedDialogClick implements ThrottleClickListener
{
    public final WechatInvitedDialog dialog;

    public WechatInvitedDialogClick(WechatInvitedDialog dialog)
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
        WechatInvitedDialog.onConfirmClick(dialog, view);
    }
}
