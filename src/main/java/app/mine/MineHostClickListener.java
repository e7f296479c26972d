/*
 * Click listener tied to one MineHostFragment. onClick passes each tap, with this listener, to
 * ClickThrottleHelper.throttleClick. onThrottleClick forwards the view and target to the static
 * MineHostFragment.onHostClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.MineHostFragment;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * ThrottleClickListener of MineHostFragment
 */
public final class MineHostClickListener implements ThrottleClickListener {
    public final MineHostFragment target;

    public MineHostClickListener(MineHostFragment target) {
        this.target = target;
    }

    /**
     * The interval comes from ClickThrottleHelper for this listener rather than from a constant
     * here.
     */
    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        MineHostFragment.onHostClick(target, view);
    }
}
