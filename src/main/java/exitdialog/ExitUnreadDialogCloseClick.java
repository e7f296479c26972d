/*
 * Links view clicks to ExitUnreadDialog.onCloseClick for one dialog, each click going through
 * ClickThrottleHelper first.
 */
package exitdialog;

import android.view.View;

import com.evdarex.sliao.ui.main.ExitUnreadDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Binds one ExitUnreadDialog; clicks that pass the throttle end in
 * onCloseClick.
 */
public final class ExitUnreadDialogCloseClick implements ThrottleClickListener
{
    public final ExitUnreadDialog dialog;

    public ExitUnreadDialogCloseClick(ExitUnreadDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval()
    {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    /**
     * Does not run the handler itself; ClickThrottleHelper is given this listener and the view.
     */
    @Override
    public void onClick(View view)
    {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view)
    {
        // Calls the dialog class's static close handler with the stored dialog and the view.
        ExitUnreadDialog.onCloseClick(dialog, view);
    }
}
