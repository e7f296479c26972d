/*
 * Sends a click to TreasureBoxRecordDialog.handleCloseClick with the stored dialog, which
 * dismisses that dialog.
 */
package xm;

import android.view.View;

import app.media.ThrottleClickListener;

public final class RecordDialogClickListener implements ThrottleClickListener {

    public final TreasureBoxRecordDialog dialog;

    public RecordDialogClickListener(TreasureBoxRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        TreasureBoxRecordDialog.handleCloseClick(dialog, v);
    }

}
