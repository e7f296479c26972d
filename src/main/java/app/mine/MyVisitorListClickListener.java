/*
 * Routes a throttled click on the visitor list screen. onClick hands this listener and the view to
 * ClickThrottleHelper.throttleClick, and only onThrottleClick calls
 * MyVisitorListActivity.onMyVisitorListClick with the held activity and view.
 */
package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyVisitorListActivity;

public final class MyVisitorListClickListener implements ThrottleClickListener {
	public final MyVisitorListActivity activity;

	public MyVisitorListClickListener(MyVisitorListActivity activity) {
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
		MyVisitorListActivity.onMyVisitorListClick(activity, view);
	}
}
