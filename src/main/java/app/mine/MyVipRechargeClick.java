/*
 * Click listener for the recharge control of MyVipActivity. onClick passes this listener and the
 * view to ClickThrottleHelper.throttleClick, and the action sits in onThrottleClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.MyVipActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class MyVipRechargeClick implements ThrottleClickListener {

    public final MyVipActivity activity;

    public MyVipRechargeClick(MyVipActivity activity) {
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
        MyVipActivity.onRechargeClick(activity, v);
    }

}
