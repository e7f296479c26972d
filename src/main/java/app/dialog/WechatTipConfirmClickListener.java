/*
 * Routes confirm clicks to WechatTipDialog. onClick and getThrottleInterval both delegate to
 * ClickThrottleHelper, and onThrottleClick passes the stored dialog and the view to the static
 * WechatTipDialog.onConfirmClick.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.WechatTipDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class WechatTipConfirmClickListener implements ThrottleClickListener {
    /**
     * Set once by the constructor and passed on with each forwarded click.
     */
    public final WechatTipDialog dialog;

    public WechatTipConfirmClickListener(WechatTipDialog dialog) {
        this.dialog = dialog;
    }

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
        WechatTipDialog.onConfirmClick(this.dialog, view);
    }
}
