/*
 * Forwards taps on the buy-hammer dialog's confirm button to
 * RoomGoldenEggsBuyHammerDialog.onConfirmClick. Raw clicks go to ClickThrottleHelper.throttleClick
 * with this listener. The dialog handler is called only from onThrottleClick, using the dialog
 * stored at construction.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GoldenEggsBuyHammerConfirmClickListener
        implements ThrottleClickListener {
    public final RoomGoldenEggsBuyHammerDialog dialog;

    public GoldenEggsBuyHammerConfirmClickListener(RoomGoldenEggsBuyHammerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        RoomGoldenEggsBuyHammerDialog.onConfirmClick(this.dialog, v);
    }
}
