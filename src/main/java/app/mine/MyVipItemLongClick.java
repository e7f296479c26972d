package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.MyVipActivity;

import app.media.ItemClickHelper2;
import app.media.ItemClickListener2;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Uses ItemClickListener2 and ItemClickHelper2, not the ItemClickHelper pair used by
 * MyVipItemClick.
 */
public final class MyVipItemLongClick implements ItemClickListener2 {

    public final MyVipActivity activity;

    public MyVipItemLongClick(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter viewHolder, View view, int position) {
        ItemClickHelper2.throttleItemClick(this, viewHolder, view, position);
    }

    /**
     * Forwards to onVipItemLongClick; holder and position come with each call and are not stored.
     */
    @Override
    public final void onItemThrottleClick(BaseQuickAdapter viewHolder, View view, int position) {
        MyVipActivity.onVipItemLongClick(activity, viewHolder, view, position);
    }

    @Override
    public int getThrottleInterval() {
        return ItemClickHelper2.getThrottleInterval(this);
    }

}
