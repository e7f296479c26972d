/*
 * Forwards a confirm-button click to GiftNumInputDialog.handleConfirmClick, which checks the typed
 * count and passes it to the host listener.
 */
package app.chat.ui;

import android.view.View;

import app.media.ThrottleClickListener;

public final class GiftNumConfirmClickListener implements ThrottleClickListener {
    private final GiftNumInputDialog dialog;

    public GiftNumConfirmClickListener(GiftNumInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        GiftNumInputDialog.handleConfirmClick(dialog, v);
    }
}
