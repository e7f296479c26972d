/*
 * Handles item clicks on a nested BaseQuickAdapter shown inside a row of
 * DynamicDetailActivity.DetailAdapter. Each instance keeps one outer adapter and one
 * BaseViewHolder. onItemClick passes the event to ItemClickHelper.throttleItemClick.
 * onThrottleItemClick calls the static DetailAdapter.onHolderItemClick with both stored
 * references.
 */
package app.dynamic.home;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

public final class DetailHolderClickListener implements ItemClickListener {

    public final DynamicDetailActivity.DetailAdapter adapter;

    /**
     * Fixed at construction: the listener stays bound to this holder. A different row needs a new
     * listener.
     */
    public final BaseViewHolder holder;

    public DetailHolderClickListener(DynamicDetailActivity.DetailAdapter adapter, BaseViewHolder baseViewHolder) {
        this.adapter = adapter;
        this.holder = baseViewHolder;
    }

    @Override
    public void onItemClick(BaseQuickAdapter replies, View view, int position) {
        // Every argument is forwarded unchanged. The stored adapter and holder are only added in
        // onThrottleItemClick.
        ItemClickHelper.throttleItemClick(this, replies, view, position);
    }

    @Override
    public final void onThrottleItemClick(BaseQuickAdapter replies, View view, int position) {
        // Passes the stored outer holder alongside the clicked item's BaseQuickAdapter and
        // position.
        DynamicDetailActivity.DetailAdapter.onHolderItemClick(this.adapter, this.holder, replies, view, position);
    }

    @Override
    public int getThrottleInterval() {
        // Read through ItemClickHelper for this instance.
        return ItemClickHelper.getThrottleInterval(this);
    }
}
