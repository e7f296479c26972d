/*
 * Connects view clicks to ExitDiscountRechargeDialog.onRechargeClick for one dialog, letting
 * ClickThrottleHelper sit between the raw click and the dialog's handler.
 */
package exitdialog;

import android.view.View;

import com.evdarex.sliao.ui.main.ExitDiscountRechargeDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Binds one ExitDiscountRechargeDialog; clicks that pass the throttle end in its static
 * onRechargeClick with the clicked view.
 */
public final class ExitDiscountRechargeDialogRechargeClick implements ThrottleClickListener
{
    public final ExitDiscountRechargeDialog dialog;

    /**
     * The dialog is stored once in a final field, so each instance serves a single dialog.
     */
    public ExitDiscountRechargeDialogRechargeClick(ExitDiscountRechargeDialog dialog)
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
        // The handler is not run here; ClickThrottleHelper gets this listener and the view.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view)
    {
        ExitDiscountRechargeDialog.onRechargeClick(dialog, view);
    }
}
