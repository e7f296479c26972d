package exitdialog;

import android.view.View;

import com.evdarex.sliao.ui.main.ExitTaskDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Binds one ExitTaskDialog; clicks that pass the throttle end in its static onTaskClick with
 * the clicked view.
 */
public final class ExitTaskDialogTaskClick implements ThrottleClickListener
{
    public final ExitTaskDialog dialog;

    public ExitTaskDialogTaskClick(ExitTaskDialog dialog)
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
        ExitTaskDialog.onTaskClick(dialog, view);
    }
}
