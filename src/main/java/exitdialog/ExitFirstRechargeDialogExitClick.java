/*
 * Turns clicks into calls of ExitFirstRechargeDialog.onExitClick for the dialog given at
 * construction, with ClickThrottleHelper filtering the clicks first.
 */
package exitdialog;

import android.view.View;

import com.evdarex.sliao.ui.main.ExitFirstRechargeDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Binds one ExitFirstRechargeDialog; clicks that pass the throttle end in
 * onExitClick.
 */
public final class ExitFirstRechargeDialogExitClick implements ThrottleClickListener
{
    public final ExitFirstRechargeDialog dialog;

    public ExitFirstRechargeDialogExitClick(ExitFirstRechargeDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * The interval comes from ClickThrottleHelper for this listener, not from a constant in this
     * class.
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
        // The stored dialog and the view go to the dialog class's static handler.
        ExitFirstRechargeDialog.onExitClick(dialog, view);
    }
}
