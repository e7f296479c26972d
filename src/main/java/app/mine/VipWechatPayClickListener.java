package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyVipActivity;

/**
 * Click listener for MyVipActivity. onClick always goes through ClickThrottleHelper. Only
 * onThrottleClick calls onWechatPayClick with the held activity.
 */
public final class VipWechatPayClickListener implements ThrottleClickListener {
	public final MyVipActivity activity;

	public VipWechatPayClickListener(MyVipActivity activity) {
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
		MyVipActivity.onWechatPayClick(activity, view);
	}
}
