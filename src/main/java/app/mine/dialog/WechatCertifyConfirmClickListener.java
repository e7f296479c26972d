/*
 * Forwards clicks on a confirm control of WechatCertifyDialog: onClick hands each click, with this
 * listener, to ClickThrottleHelper.throttleClick, and onThrottleClick calls the dialog class's
 * static onConfirmClick with the stored dialog.
 */
package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.WechatCertifyDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class WechatCertifyConfirmClickListener implements ThrottleClickListener
{
    /**
     * Dialog passed to every forwarded call; set once.
     */
    public final WechatCertifyDialog dialog;
    
    public WechatCertifyConfirmClickListener(final WechatCertifyDialog dialog) {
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
        WechatCertifyDialog.onConfirmClick(this.dialog, view);
    }
}
