/*
 * Routes a throttled click to MineDialogs. onClick hands this listener and the view to
 * ClickThrottleHelper.throttleClick, and only onThrottleClick calls MineDialogs.onMineClick with
 * the held owner and the view.
 */
package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MineDialogs;

public final class MineClickListener implements ThrottleClickListener {
	public final MineDialogs owner;

	public MineClickListener(MineDialogs owner) {
		this.owner = owner;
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
		MineDialogs.onMineClick(owner, view);
	}
}
