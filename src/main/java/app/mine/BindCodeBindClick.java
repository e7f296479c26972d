/*
 * Click listener for the bind control of BindCodeActivity. onClick passes this listener and the
 * view to ClickThrottleHelper.throttleClick, and the action sits in onThrottleClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.BindCodeActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class BindCodeBindClick implements ThrottleClickListener {

    public final BindCodeActivity activity;

    public BindCodeBindClick(BindCodeActivity activity) {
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
        BindCodeActivity.onBindClick(activity, v);
    }

}
