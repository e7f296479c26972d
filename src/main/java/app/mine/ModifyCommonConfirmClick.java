/*
 * Click listener for the confirm control of ModifyCommonActivity. onClick routes the click through
 * ClickThrottleHelper.throttleClick with this listener, and the action is in onThrottleClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.ModifyCommonActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ModifyCommonConfirmClick implements ThrottleClickListener {

    public final ModifyCommonActivity activity;

    public ModifyCommonConfirmClick(ModifyCommonActivity activity) {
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
        ModifyCommonActivity.onConfirmClick(activity, v);
    }

}
