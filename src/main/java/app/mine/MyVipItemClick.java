/*
 * Adapter item listener for MyVipActivity built on ItemClickListener rather than a plain view
 * click. onItemClick passes this listener with the adapter, view and position to
 * ItemClickHelper.throttleItemClick, and onItemThrottleClick forwards the same three values to
 * MyVipActivity.onVipItemClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.MyVipActivity;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class MyVipItemClick implements ItemClickListener {

    public final MyVipActivity activity;

    public MyVipItemClick(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter viewHolder, View view, int position) {
        ItemClickHelper.throttleItemClick(this, viewHolder, view, position);
    }

    @Override
    public final void onItemThrottleClick(BaseQuickAdapter viewHolder, View view, int position) {
        MyVipActivity.onVipItemClick(activity, viewHolder, view, position);
    }

    @Override
    public int getThrottleInterval() {
        return ItemClickHelper.getThrottleInterval(this);
    }

}
