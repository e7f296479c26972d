/*
 * Routes a throttled click on the user-sign screen. onClick hands this listener and the view to
 * ClickThrottleHelper.throttleClick, and only onThrottleClick calls
 * ModifyUserSignActivity.onModifyUserSignClick with the held activity.
 */
package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.ModifyUserSignActivity;

public final class ModifyUserSignClickListener implements ThrottleClickListener {
	public final ModifyUserSignActivity activity;

	public ModifyUserSignClickListener(ModifyUserSignActivity activity) {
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
		ModifyUserSignActivity.onModifyUserSignClick(activity, view);
	}
}
