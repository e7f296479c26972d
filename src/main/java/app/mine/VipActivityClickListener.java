/*
 * Forwards throttled clicks to MyVipActivity. onClick goes through ClickThrottleHelper, and
 * onThrottleClick calls the activity's static onViewClick with the held activity and the clicked
 * view.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.MyVipActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class VipActivityClickListener
        implements ThrottleClickListener {
    public final MyVipActivity activity;

    public VipActivityClickListener(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottleClick(View v) {
        MyVipActivity.onViewClick(activity, v);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }
}
