/*
 * Wraps a HeartTitleHelper so that a click on the third title is passed, with the clicked view, to
 * the static HeartTitleHelper.onThirdTitleClick. The helper given at construction is its only
 * state.
 */
package app.chat.ui;

import android.view.View;

import com.evdarex.sliao.ui.message.widget.HeartTitleHelper;

import app.media.ThrottleClickListener;

public final class HeartTitleThirdClickListener implements ThrottleClickListener {
    private final HeartTitleHelper heartTitleHelper;

    public HeartTitleThirdClickListener(HeartTitleHelper heartTitleHelper) {
        this.heartTitleHelper = heartTitleHelper;
    }

    @Override
    public final void onThrottleClick(View v) {
        HeartTitleHelper.onThirdTitleClick(heartTitleHelper, v);
    }
}
