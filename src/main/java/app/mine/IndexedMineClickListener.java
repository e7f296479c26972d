/*
 * Click listener for one item of an IndexedMineFragment. onClick routes each tap through
 * ClickThrottleHelper.throttleClick with this listener. onThrottleClick calls the static
 * IndexedMineFragment.onIndexedItemClick with the target, the stored index and the view.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.IndexedMineFragment;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * ThrottleClickListener of IndexedMineFragment
 */
public final class IndexedMineClickListener implements ThrottleClickListener {
    public final IndexedMineFragment target;
    /**
     * Fixed at construction and passed unchanged, so one fragment handler learns which listener
     * fired.
     */
    public final int index;

    public IndexedMineClickListener(IndexedMineFragment target, int index) {
        this.target = target;
        this.index = index;
    }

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
        IndexedMineFragment.onIndexedItemClick(target, index, view);
    }
}
