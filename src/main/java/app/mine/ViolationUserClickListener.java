/*
 * Routes a throttled click on the violation user list. onClick hands this listener and the view to
 * ClickThrottleHelper.throttleClick, and only onThrottleClick calls
 * ViolationUserListActivity.onViolationUserClick with the held activity and view.
 */
package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.ViolationUserListActivity;

public final class ViolationUserClickListener implements ThrottleClickListener {
	public final ViolationUserListActivity activity;

	public ViolationUserClickListener(ViolationUserListActivity activity) {
		this.activity = activity;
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
		ViolationUserListActivity.onViolationUserClick(activity, view);
	}
}
