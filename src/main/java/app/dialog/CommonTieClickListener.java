/*
 * Forwards a view's clicks to CommonTieDialog.onButtonClick for the held dialog. Each raw click
 * goes, with this listener, to ClickThrottleHelper.throttleClick, which also supplies the
 * interval; onThrottleClick does the forwarding.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.CommonTieDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class CommonTieClickListener implements ThrottleClickListener {
    public final CommonTieDialog target;

    public CommonTieClickListener(CommonTieDialog target) {
        this.target = target;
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
        CommonTieDialog.onButtonClick(this.target, v);
    }
}
