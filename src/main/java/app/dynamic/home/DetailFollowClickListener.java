/*
 * Routes the follow control's clicks through ClickThrottleHelper.throttleClick. onThrottleClick
 * then calls DynamicDetailActivity.onFollowClick with the activity fixed at construction.
 */
package app.dynamic.home;

import android.view.View;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class DetailFollowClickListener implements ThrottleClickListener {

    public final DynamicDetailActivity activity;

    public DetailFollowClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // Interval comes from ClickThrottleHelper, the same helper that receives onClick.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        DynamicDetailActivity.onFollowClick(this.activity, view);
    }
}
