/*
 * Hooks the confirm button of NewUserGiftBagDialog to its static onConfirmClick. onClick gives the
 * event to ClickThrottleHelper.throttleClick, and onThrottleClick forwards the dialog and the
 * clicked view.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.NewUserGiftBagDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class NewUserGiftBagDialogConfirmClickListener implements ThrottleClickListener {
    public final NewUserGiftBagDialog dialog;

    public NewUserGiftBagDialogConfirmClickListener(NewUserGiftBagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // This method calls no dialog code itself; onConfirmClick is reached only through
        // onThrottleClick.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        NewUserGiftBagDialog.onConfirmClick(this.dialog, view);
    }
}
