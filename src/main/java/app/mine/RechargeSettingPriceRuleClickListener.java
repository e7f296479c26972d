package app.mine;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.RechargeSettingActivity;

/**
 * Click listener for RechargeSettingActivity. onClick always goes through ClickThrottleHelper.
 * Only onThrottleClick calls onPriceRuleClick with the held activity.
 */
public final class RechargeSettingPriceRuleClickListener implements ThrottleClickListener {
	public final RechargeSettingActivity activity;

	public RechargeSettingPriceRuleClickListener(RechargeSettingActivity activity) {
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
		RechargeSettingActivity.onPriceRuleClick(activity, view);
	}
}
