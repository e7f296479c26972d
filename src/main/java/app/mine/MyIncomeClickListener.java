package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyIncomeActivity;

/**
 * Click listener for MyIncomeActivity. onClick always goes through ClickThrottleHelper. Only
 * onThrottleClick calls onExchangeClick with the held activity.
 */
public final class MyIncomeClickListener implements ThrottleClickListener {
	public final MyIncomeActivity activity;

	public MyIncomeClickListener(MyIncomeActivity activity) {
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
		MyIncomeActivity.onExchangeClick(activity, view);
	}
}
