/*
 * Click listener bound to one position in MineActivity. onClick passes this listener and the view
 * to ClickThrottleHelper.throttleClick, and onThrottleClick forwards the activity, the stored
 * position and the view to MineActivity.onPositionClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.MineActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class MineActivityPositionClick implements ThrottleClickListener {

    public final MineActivity activity;
    /**
     * Set once at construction and passed on unchanged, so each position needs its own listener
     * instance.
     */
    public final int position;

    public MineActivityPositionClick(MineActivity activity, int position) {
        this.activity = activity;
        this.position = position;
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
        MineActivity.onPositionClick(activity, position, v);
    }

}
