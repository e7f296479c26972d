/*
 * Adapter item listener whose target is MyVipActivity.onVipItemLongClick. Its entry point is
 * onItemClick, which hands this listener, the adapter, the view and the position to
 * ItemClickHelper.throttleItemClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.MyVipActivity;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Uses ItemClickListener and ItemClickHelper, the same pair as
 * MyVipItemClick.
 */
public final class MyVipItemLongClick implements ItemClickListener {

    public final MyVipActivity activity;

    public MyVipItemLongClick(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter viewHolder, View view, int position) {
        ItemClickHelper.throttleItemClick(this, viewHolder, view, position);
    }

    @Override
    public final void onItemThrottleClick(BaseQuickAdapter viewHolder, View view, int position) {
        MyVipActivity.onVipItemLongClick(activity, viewHolder, view, position);
    }

    @Override
    public int getThrottleInterval() {
        return ItemClickHelper.getThrottleInterval(this);
    }

}
