/*
 * Forwards a click on the tip dialog's confirm button to MessageTipDialog.handleConfirmClick,
 * which only dismisses the dialog.
 */
package app.chat.ui;

import android.view.View;

import app.media.ThrottleClickListener;

public final class MessageTipConfirmListener implements ThrottleClickListener {
    private final MessageTipDialog dialog;

    public MessageTipConfirmListener(MessageTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        MessageTipDialog.handleConfirmClick(dialog, v);
    }
}
