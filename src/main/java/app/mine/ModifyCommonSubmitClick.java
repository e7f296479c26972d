/*
 * Click listener for the submit control of ModifyCommonActivity. onClick passes this listener and
 * the view to ClickThrottleHelper.throttleClick, and onThrottleClick carries the action.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.ModifyCommonActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ModifyCommonSubmitClick implements ThrottleClickListener {

    public final ModifyCommonActivity activity;

    public ModifyCommonSubmitClick(ModifyCommonActivity activity) {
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
        ModifyCommonActivity.onSubmitClick(activity, v);
    }

}
