/*
 * Hooks the confirm button of ObtainGiftDialog to its static onConfirmClick. onClick gives the
 * event to ClickThrottleHelper.throttleClick, and onThrottleClick forwards the dialog and the
 * clicked view.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.ObtainGiftDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ObtainGiftDialogConfirmClickListener implements ThrottleClickListener {
    public final ObtainGiftDialog dialog;

    public ObtainGiftDialogConfirmClickListener(ObtainGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        // The interval is read from ClickThrottleHelper for this listener; nothing in this class
        // sets it.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        ObtainGiftDialog.onConfirmClick(this.dialog, view);
    }
}
