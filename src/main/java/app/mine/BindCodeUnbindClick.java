/*
 * Click listener for the unbind control of BindCodeActivity. onClick hands the click to
 * ClickThrottleHelper.throttleClick with this listener, and onThrottleClick does the work.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.BindCodeActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class BindCodeUnbindClick implements ThrottleClickListener {

    public final BindCodeActivity activity;

    public BindCodeUnbindClick(BindCodeActivity activity) {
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
        BindCodeActivity.onUnbindClick(activity, v);
    }

}
