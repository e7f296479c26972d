/*
 * Click listener for the save control of RechargeSettingActivity. onClick routes each click
 * through ClickThrottleHelper.throttleClick with this listener, and onThrottleClick carries the
 * action.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.RechargeSettingActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class RechargeSettingSaveClick implements ThrottleClickListener {

    public final RechargeSettingActivity activity;

    public RechargeSettingSaveClick(RechargeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        RechargeSettingActivity.onSaveRechargeClick(activity, v);
    }

}
