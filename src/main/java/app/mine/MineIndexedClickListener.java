/*
 * Routes a throttled click to MineDialogs and carries a position. onClick goes to
 * ClickThrottleHelper.throttleClick, and only onThrottleClick calls MineDialogs.onMineIndexedClick
 * with the owner, the position fixed at construction, and the clicked view.
 */
package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MineDialogs;

public final class MineIndexedClickListener implements ThrottleClickListener {
	public final MineDialogs owner;
	public final int position;

	public MineIndexedClickListener(MineDialogs owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public int getThrottleInterval() {
		return ClickThrottleHelper.getThrottleInterval(this);
	}

	@Override
	public void onClick(View view) {
		ClickThrottleHelper.throttleClick(this, view);
	}

	@Override
	public void onThrottleClick(View view) {
		MineDialogs.onMineIndexedClick(owner, position, view);
	}
}
