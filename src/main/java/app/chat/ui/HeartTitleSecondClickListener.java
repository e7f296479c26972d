/*
 * Wraps a HeartTitleHelper so that a click on the second title is passed, with the clicked view,
 * to the static HeartTitleHelper.onSecondTitleClick. The helper given at construction is its only
 * state.
 */
package app.chat.ui;

import android.view.View;

import com.evdarex.sliao.ui.message.widget.HeartTitleHelper;

import app.media.ThrottleClickListener;

public final class HeartTitleSecondClickListener implements ThrottleClickListener {
    private final HeartTitleHelper heartTitleHelper;

    public HeartTitleSecondClickListener(HeartTitleHelper heartTitleHelper) {
        this.heartTitleHelper = heartTitleHelper;
    }

    @Override
    public final void onThrottleClick(View v) {
        HeartTitleHelper.onSecondTitleClick(heartTitleHelper, v);
    }
}
