/*
 * Click listener tied to one BindCodeActivity. onClick hands each tap, together with this
 * listener, to ClickThrottleHelper.throttleClick. onThrottleClick passes the view and the stored
 * target to the static BindCodeActivity.onBindCodeClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.BindCodeActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * ThrottleClickListener of BindCodeActivity
 */
public final class BindCodeClickListener implements ThrottleClickListener {
    public final BindCodeActivity target;

    public BindCodeClickListener(BindCodeActivity target) {
        this.target = target;
    }

    /**
     * The interval is not fixed here; ClickThrottleHelper is asked for it, given this listener.
     */
    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        BindCodeActivity.onBindCodeClick(target, view);
    }
}
