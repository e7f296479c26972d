/*
 * Long-press counterpart of the holder click listener. It is bound to one DetailAdapter and one
 * BaseViewHolder. It sends presses on a nested BaseQuickAdapter through
 * ItemClickHelper.throttleItemLongClick, and onThrottleItemLongClick forwards them with both
 * stored references to DetailAdapter.onHolderItemLongClick.
 */
package app.dynamic.home;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

public final class DetailHolderLongClickListener implements ItemClickListener {

    public final DynamicDetailActivity.DetailAdapter adapter;

    /**
     * The outer row this instance serves. It cannot be reassigned, so a listener must not be
     * reused for another holder.
     */
    public final BaseViewHolder holder;

    public DetailHolderLongClickListener(DynamicDetailActivity.DetailAdapter adapter, BaseViewHolder baseViewHolder) {
        this.adapter = adapter;
        this.holder = baseViewHolder;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter replies, View view, int position) {
        // ItemClickHelper decides whether onThrottleItemLongClick runs.
        ItemClickHelper.throttleItemLongClick(this, replies, view, position);
        // True is returned whatever the helper decides, so the adapter treats every long press as
        // consumed, including one that never reaches onThrottleItemLongClick.
        return true;
    }

    @Override
    public final void onThrottleItemLongClick(BaseQuickAdapter replies, View view, int position) {
        // Passes the stored outer holder alongside the pressed item's BaseQuickAdapter and
        // position.
        DynamicDetailActivity.DetailAdapter.onHolderItemLongClick(this.adapter, this.holder, replies, view, position);
    }

    @Override
    public int getThrottleInterval() {
        // Interval comes from ItemClickHelper for this listener.
        return ItemClickHelper.getThrottleInterval(this);
    }
}
