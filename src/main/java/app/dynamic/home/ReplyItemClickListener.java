package app.dynamic.home;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

/**
 * Sends throttled item clicks to ReplyDetailFragment.onReplyItemClick for the held fragment, with
 * the holder, view and position unchanged.
 */
public final class ReplyItemClickListener implements ItemClickListener {

    public final ReplyDetailFragment fragment;

    public ReplyItemClickListener(ReplyDetailFragment replyDetailFragment) {
        this.fragment = replyDetailFragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseViewHolder2, View view, int i) {
        // ItemClickHelper decides whether onThrottleItemClick runs.
        ItemClickHelper.throttleItemClick(this, baseViewHolder2, view, i);
    }

    @Override
    public final void onThrottleItemClick(BaseQuickAdapter baseViewHolder2, View view, int i) {
        ReplyDetailFragment.onReplyItemClick(this.fragment, baseViewHolder2, view, i);
    }

    @Override
    public int getThrottleInterval() {
        return ItemClickHelper.getThrottleInterval(this);
    }
}
