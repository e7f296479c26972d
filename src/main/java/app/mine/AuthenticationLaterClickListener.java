package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.AuthenticationActivity;

/**
 * Click listener for AuthenticationActivity. onClick always goes through ClickThrottleHelper. Only
 * onThrottleClick calls onLaterClick with the held activity.
 */
public final class AuthenticationLaterClickListener implements ThrottleClickListener {
	public final AuthenticationActivity activity;

	public AuthenticationLaterClickListener(AuthenticationActivity activity) {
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
		AuthenticationActivity.onLaterClick(activity, view);
	}
}
