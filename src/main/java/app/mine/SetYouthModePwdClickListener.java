/*
 * Click listener tied to one SetYouthModePwdActivity. onClick hands each tap, with this listener,
 * to ClickThrottleHelper.throttleClick. onThrottleClick forwards the view and target to the static
 * SetYouthModePwdActivity.onPwdClick.
 */
package app.mine;

import android.view.View;

import com.evdarex.sliao.ui.mine.SetYouthModePwdActivity;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * ThrottleClickListener of SetYouthModePwdActivity
 */
public final class SetYouthModePwdClickListener implements ThrottleClickListener {
    public final SetYouthModePwdActivity target;

    public SetYouthModePwdClickListener(SetYouthModePwdActivity target) {
        this.target = target;
    }

    /**
     * No interval is stored here; ClickThrottleHelper is asked for it, given this listener, each
     * time it is needed.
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
        SetYouthModePwdActivity.onPwdClick(target, view);
    }
}
