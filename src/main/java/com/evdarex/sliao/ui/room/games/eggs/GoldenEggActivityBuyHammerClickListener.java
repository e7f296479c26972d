/*
 * Forwards taps on the golden egg activity's buy-hammer control to
 * RoomGoldenEggActivity.onBuyHammerClick. Raw clicks go to ClickThrottleHelper.throttleClick with
 * this listener. The activity handler is called only from onThrottleClick, using the stored
 * activity.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GoldenEggActivityBuyHammerClickListener
        implements ThrottleClickListener {
    public final RoomGoldenEggActivity activity;

    public GoldenEggActivityBuyHammerClickListener(RoomGoldenEggActivity activity) {
        this.activity = activity;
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
        RoomGoldenEggActivity.onBuyHammerClick(this.activity, v);
    }
}
