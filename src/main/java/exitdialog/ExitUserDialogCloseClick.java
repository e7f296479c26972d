/*
 * Passes view clicks to ExitUserDialog.onCloseClick for the dialog it was built with, filtered
 * first by ClickThrottleHelper.
 */
package exitdialog;

import android.view.View;

import com.evdarex.sliao.ui.main.ExitUserDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Binds one ExitUserDialog; clicks that pass the throttle end in
 * onCloseClick.
 */
public final class ExitUserDialogCloseClick implements ThrottleClickListener
{
    public final ExitUserDialog dialog;

    public ExitUserDialogCloseClick(ExitUserDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * No interval is kept in this class; ClickThrottleHelper supplies it for this listener.
     */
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
        // The stored dialog and the clicked view go to the static close handler.
        ExitUserDialog.onCloseClick(dialog, view);
    }
}
