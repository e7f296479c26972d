/*
 * Handles item clicks on a BaseQuickAdapter for DynamicDetailActivity. onItemClick hands the event
 * to ItemClickHelper.throttleItemClick. onThrottleItemClick then passes adapter, view and position
 * to the static DynamicDetailActivity.onItemClick along with the stored activity.
 */
package app.dynamic.home;

import android.view.View;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

public final class DetailItemClickListener implements ItemClickListener {

    public final DynamicDetailActivity activity;

    public DetailItemClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Adapter, view and position pass through untouched.
        ItemClickHelper.throttleItemClick(this, adapter, view, position);
    }

    @Override
    public final void onThrottleItemClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicDetailActivity.onItemClick(this.activity, adapter, view, position);
    }

    @Override
    public int getThrottleInterval() {
        // Looked up through ItemClickHelper, not stored here.
        return ItemClickHelper.getThrottleInterval(this);
    }
}
