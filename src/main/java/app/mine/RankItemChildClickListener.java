/*
 * Connects a rank-list adapter's child-view clicks to RankListActivity. The adapter callback
 * onItemChildClick passes this listener, the adapter, the view and the position to
 * ItemClickHelper, and handleItemChildClick is the one entry that reaches the activity's static
 * handler with the stored target.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.home.rankList.RankListActivity;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Rank list child-view click listener. onItemChildClick always goes through ItemClickHelper. Only
 * handleItemChildClick calls RankListActivity.handleRankItemChildClick with the target.
 */
public final class RankItemChildClickListener implements ItemClickListener {
	public final RankListActivity target;

	public RankItemChildClickListener(RankListActivity target) {
		this.target = target;
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
		// Goes through ItemClickHelper.onItemChildClick, not the throttleItemClick call used for
		// whole-item clicks.
		ItemClickHelper.onItemChildClick(this, baseAdapter, view, position);
	}

	@Override
	public void handleItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
		RankListActivity.handleRankItemChildClick(target, baseAdapter, view, position);
	}

	@Override
	public int getThrottleInterval() {
		// The interval comes from ItemClickHelper, given this listener, not from a constant in
		// this class.
		return ItemClickHelper.getThrottleInterval(this);
	}
}
