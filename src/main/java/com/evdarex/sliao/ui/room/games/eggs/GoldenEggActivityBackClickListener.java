/*
 * Forwards taps on the golden egg activity's back control to RoomGoldenEggActivity.onBackClick.
 * onClick hands this listener and the view to ClickThrottleHelper.throttleClick. The activity
 * handler is reached only through onThrottleClick, using the activity stored at construction.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GoldenEggActivityBackClickListener
        implements ThrottleClickListener {
    public final RoomGoldenEggActivity activity;

    public GoldenEggActivityBackClickListener(RoomGoldenEggActivity activity) {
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
        RoomGoldenEggActivity.onBackClick(this.activity, v);
    }
}
