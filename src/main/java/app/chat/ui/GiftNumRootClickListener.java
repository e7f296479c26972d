/*
 * Forwards a click on the dialog's root layout to GiftNumInputDialog.handleRootClick, which only
 * hides the soft keyboard from the amount field.
 */
package app.chat.ui;

import android.view.View;

import app.media.ThrottleClickListener;

public final class GiftNumRootClickListener implements ThrottleClickListener {
    private final GiftNumInputDialog dialog;

    public GiftNumRootClickListener(GiftNumInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        GiftNumInputDialog.handleRootClick(dialog, v);
    }
}
