/*
 * Handles item clicks in the reply list of ReplyDetailFragment. onItemClick hands adapter, view
 * and position to ItemClickHelper.throttleItemClick. onThrottleItemClick then passes them, with
 * the fragment stored at construction, to the static ReplyDetailFragment.onReplyItemClick.
 */
package app.dynamic.home;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

public final class ReplyItemClickListener implements ItemClickListener {

    public final ReplyDetailFragment fragment;

    public ReplyItemClickListener(ReplyDetailFragment replyDetailFragment) {
        this.fragment = replyDetailFragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ItemClickHelper.throttleItemClick(this, adapter, view, position);
    }

    @Override
    public final void onThrottleItemClick(BaseQuickAdapter adapter, View view, int position) {
        ReplyDetailFragment.onReplyItemClick(this.fragment, adapter, view, position);
    }

    @Override
    public int getThrottleInterval() {
        // Interval is obtained from ItemClickHelper for this listener rather than fixed here.
        return ItemClickHelper.getThrottleInterval(this);
    }
}
