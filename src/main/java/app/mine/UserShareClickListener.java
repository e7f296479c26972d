/*
 * Routes a throttled share click carrying a fixed string. onClick goes to
 * ClickThrottleHelper.throttleClick, and only onThrottleClick calls the static
 * UserShareActivity.onUserShareClick with that text and the view, with no activity instance.
 */
package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.UserShareActivity;

public final class UserShareClickListener implements ThrottleClickListener {
	public final String text;

	public UserShareClickListener(String text) {
		this.text = text;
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
		UserShareActivity.onUserShareClick(text, view);
	}
}
