/*
 * Forwards taps on the golden egg activity's record control to
 * RoomGoldenEggActivity.onRecordClick. Raw clicks go to ClickThrottleHelper.throttleClick. The
 * static activity handler is reached only from onThrottleClick, using the stored activity.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GoldenEggActivityRecordClickListener
        implements ThrottleClickListener {
    public final RoomGoldenEggActivity activity;

    public GoldenEggActivityRecordClickListener(RoomGoldenEggActivity activity) {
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
        RoomGoldenEggActivity.onRecordClick(this.activity, v);
    }
}
