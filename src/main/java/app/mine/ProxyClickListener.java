/*
 * Routes a throttled click to UserShareFragment. onClick goes to
 * ClickThrottleHelper.throttleClick, and only onThrottleClick calls
 * UserShareFragment.handleRetryClick with the held target and the view.
 */
package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ProxyClickListener implements ThrottleClickListener {
	public final UserShareFragment target;

	public ProxyClickListener(UserShareFragment target) {
		this.target = target;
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
		UserShareFragment.handleRetryClick(target, view);
	}
}
