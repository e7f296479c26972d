/*
 * Sends each click to GiftBoxDialog.handleExplainClick with the stored dialog, which tells every
 * registered listener that an explanation was requested.
 */
package xm;

import android.view.View;

import app.media.ThrottleClickListener;

public final class GiftBoxClickListener implements ThrottleClickListener {

    public final GiftBoxDialog dialog;

    public GiftBoxClickListener(GiftBoxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottleClick(View v) {
        GiftBoxDialog.handleExplainClick(dialog, v);
    }

}
