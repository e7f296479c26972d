/*
 * Click listener for the cancel control of ModifyCommonActivity. onClick hands this listener and
 * the view to ClickThrottleHelper.throttleClick, and onThrottleClick performs the action.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.ModifyCommonActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ModifyCommonCancelClick implements ThrottleClickListener {

    public final ModifyCommonActivity activity;

    public ModifyCommonCancelClick(ModifyCommonActivity activity) {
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
        ModifyCommonActivity.onCancelClick(activity, v);
    }

}
