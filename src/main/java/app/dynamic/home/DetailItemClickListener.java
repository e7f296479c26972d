package app.dynamic.home;

import android.view.View;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

/**
 * Sends throttled list item clicks to DynamicDetailActivity.onItemClick, passing the holder, view
 * and position through unchanged.
 */
public final class DetailItemClickListener implements ItemClickListener {

    public final DynamicDetailActivity activity;

    public DetailItemClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseViewHolder2, View view, int i) {
        // ItemClickHelper decides whether onThrottleItemClick runs for this click.
        ItemClickHelper.throttleItemClick(this, baseViewHolder2, view, i);
    }

    @Override
    public final void onThrottleItemClick(BaseQuickAdapter baseViewHolder2, View view, int i) {
        DynamicDetailActivity.onItemClick(this.activity, baseViewHolder2, view, i);
    }

    @Override
    public int getThrottleInterval() {
        return ItemClickHelper.getThrottleInterval(this);
    }
}
