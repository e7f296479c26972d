package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.home.rankList.RankListActivity;

import app.media.ItemClickHelper2;
import app.media.ItemClickListener2;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Rank list item-click listener. onItemClick always goes through ItemClickHelper2. Only
 * handleItemClick calls RankListActivity.handleRankItemClick with the held target.
 */
public final class RankItemClickListener implements ItemClickListener2 {
	public final RankListActivity target;

	public RankItemClickListener(RankListActivity target) {
		this.target = target;
	}

	@Override
	public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
		ItemClickHelper2.throttleItemClick(this, baseAdapter, view, position);
	}

	@Override
	public void handleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
		RankListActivity.handleRankItemClick(target, baseAdapter, view, position);
	}

	@Override
	public int getThrottleInterval() {
		return ItemClickHelper2.getThrottleInterval(this);
	}
}
