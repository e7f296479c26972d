/*
 * Sends clicks on a view to ExitIntimacyDialog.onExitClick for the dialog it holds, with
 * ClickThrottleHelper in between.
 */
package exitdialog;

import android.view.View;

import com.evdarex.sliao.ui.main.ExitIntimacyDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Binds one ExitIntimacyDialog; clicks that pass the throttle end in
 * onExitClick.
 */
public final class ExitIntimacyDialogExitClick implements ThrottleClickListener
{
    public final ExitIntimacyDialog dialog;

    public ExitIntimacyDialogExitClick(ExitIntimacyDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Asks ClickThrottleHelper for the interval for this listener rather than keeping one here.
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
        // The clicked view goes on to the handler together with the stored dialog.
        ExitIntimacyDialog.onExitClick(dialog, view);
    }
}
