/*
 * Routes clicks on a view to ExitFirstRechargeDialog.onRechargeClick for one dialog, each click
 * first going through ClickThrottleHelper.
 */
package exitdialog;

import android.view.View;

import com.evdarex.sliao.ui.main.ExitFirstRechargeDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Binds one ExitFirstRechargeDialog; clicks that pass the throttle end in
 * onRechargeClick.
 */
public final class ExitFirstRechargeDialogRechargeClick implements ThrottleClickListener
{
    public final ExitFirstRechargeDialog dialog;

    public ExitFirstRechargeDialogRechargeClick(ExitFirstRechargeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval()
    {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    /**
     * Hands the click and this listener to ClickThrottleHelper instead of calling the dialog
     * straight away.
     */
    @Override
    public void onClick(View view)
    {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view)
    {
        // The handler is static, so the dialog it acts on is passed as its first argument.
        ExitFirstRechargeDialog.onRechargeClick(dialog, view);
    }
}
