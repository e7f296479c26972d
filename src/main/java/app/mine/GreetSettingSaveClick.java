/*
 * Click listener for the save control of GreetSettingActivity. onClick passes this listener and
 * the view to ClickThrottleHelper.throttleClick, and the action lives in onThrottleClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.GreetSettingActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GreetSettingSaveClick implements ThrottleClickListener {

    public final GreetSettingActivity activity;

    public GreetSettingSaveClick(GreetSettingActivity activity) {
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
        GreetSettingActivity.onSaveClick(activity, v);
    }

}
