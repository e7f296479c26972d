/*
 * Forwards clicks on a confirm control of WechatSetDialog: onClick hands each click, with this
 * listener, to ClickThrottleHelper.throttleClick, and onThrottleClick calls the dialog class's
 * static onConfirmClick with the stored dialog.
 */
package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.WechatSetDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class WechatSetConfirmClickListener implements ThrottleClickListener
{
    /**
     * Dialog passed to every forwarded call; set once.
     */
    public final WechatSetDialog dialog;
    
    public WechatSetConfirmClickListener(final WechatSetDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }
    
    @Override
    public void onClick(final View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }
    
    @Override
    public final void onThrottleClick(final View view) {
        WechatSetDialog.onConfirmClick(this.dialog, view);
    }
}
