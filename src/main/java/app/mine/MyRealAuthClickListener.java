/*
 * Routes a throttled click on the real-person authentication screen. onClick hands this listener
 * and the view to ClickThrottleHelper.throttleClick, and only onThrottleClick calls
 * MyRealRGAuthenticationActivity.onMyRealAuthClick with the held activity.
 */
package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyRealRGAuthenticationActivity;

public final class MyRealAuthClickListener implements ThrottleClickListener {
	public final MyRealRGAuthenticationActivity activity;

	public MyRealAuthClickListener(MyRealRGAuthenticationActivity activity) {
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
		MyRealRGAuthenticationActivity.onMyRealAuthClick(activity, view);
	}
}
