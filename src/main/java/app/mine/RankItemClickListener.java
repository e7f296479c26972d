/*
 * Connects a rank-list adapter's item clicks to RankListActivity. onItemClick passes this
 * listener, the adapter, the view and the position to ItemClickHelper.throttleItemClick, and
 * handleItemClick calls the activity's static handleRankItemClick with the stored target.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.home.rankList.RankListActivity;

import app.media.ItemClickHelper;
import app.media.ItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Rank list item-click listener. onItemClick always goes through ItemClickHelper. Only
 * handleItemClick calls RankListActivity.handleRankItemClick with the held target.
 */
public final class RankItemClickListener implements ItemClickListener {
	public final RankListActivity target;

	public RankItemClickListener(RankListActivity target) {
		this.target = target;
	}

	@Override
	public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
		ItemClickHelper.throttleItemClick(this, baseAdapter, view, position);
	}

	@Override
	public void handleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
		RankListActivity.handleRankItemClick(target, baseAdapter, view, position);
	}

	@Override
	public int getThrottleInterval() {
		// The interval is looked up through ItemClickHelper with this listener rather than held
		// here.
		return ItemClickHelper.getThrottleInterval(this);
	}
}
