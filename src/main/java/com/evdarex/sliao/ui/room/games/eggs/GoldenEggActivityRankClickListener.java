/*
 * Forwards taps on the golden egg activity's rank control to RoomGoldenEggActivity.onRankClick.
 * onClick passes this listener and the view to ClickThrottleHelper.throttleClick. The handler runs
 * only from onThrottleClick, with the activity given at construction.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GoldenEggActivityRankClickListener
        implements ThrottleClickListener {
    public final RoomGoldenEggActivity activity;

    public GoldenEggActivityRankClickListener(RoomGoldenEggActivity activity) {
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
        RoomGoldenEggActivity.onRankClick(this.activity, v);
    }
}
