package userdialog;

import android.view.View;

import com.evdarex.sliao.ui.user.widget.UserGuardDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Binds one UserGuardDialog; clicks that pass the throttle end in its static onGuardListClick with
 * the clicked view.
 */
public final class UserGuardDialogGuardListClick implements ThrottleClickListener
{
    public final UserGuardDialog dialog;

    public UserGuardDialogGuardListClick(UserGuardDialog dialog)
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
        UserGuardDialog.onGuardListClick(dialog, view);
    }
}
