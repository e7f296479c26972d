/*
 * Handles long presses on list items of DynamicDetailActivity. Each press goes through
 * ItemClickHelper.throttleItemLongClick. onThrottleItemLongClick calls
 * DynamicDetailActivity.onItemLongClick with the activity held since construction.
 */
package app.dynamic.home;

import android.view.View;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

public final class DetailItemLongClickListener implements ItemClickListener {

    public final DynamicDetailActivity activity;

    public DetailItemLongClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // ItemClickHelper decides whether onThrottleItemLongClick runs for this press.
        ItemClickHelper.throttleItemLongClick(this, adapter, view, position);
        // Returns true unconditionally, so the press is reported as handled to the adapter even
        // when the helper does not pass it on.
        return true;
    }

    @Override
    public final void onThrottleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicDetailActivity.onItemLongClick(this.activity, adapter, view, position);
    }

    @Override
    public int getThrottleInterval() {
        // Interval is obtained from ItemClickHelper for this instance.
        return ItemClickHelper.getThrottleInterval(this);
    }
}
