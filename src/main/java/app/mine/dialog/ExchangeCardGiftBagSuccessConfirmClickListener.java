/*
 * Forwards clicks on the confirm control of ExchangeCardGiftBagSuccessDialog: onClick hands each
 * click, with this listener, to ClickThrottleHelper.throttleClick, and onThrottleClick calls the
 * success dialog class's static onConfirmClick with the stored dialog.
 */
package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.ExchangeCardGiftBagSuccessDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ExchangeCardGiftBagSuccessConfirmClickListener implements ThrottleClickListener
{
    public final ExchangeCardGiftBagSuccessDialog dialog;
    
    public ExchangeCardGiftBagSuccessConfirmClickListener(final ExchangeCardGiftBagSuccessDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public int getThrottleInterval() {
        // No interval is stored here; ClickThrottleHelper supplies it for this listener.
        return ClickThrottleHelper.getThrottleInterval(this);
    }
    
    @Override
    public void onClick(final View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }
    
    @Override
    public final void onThrottleClick(final View view) {
        ExchangeCardGiftBagSuccessDialog.onConfirmClick(this.dialog, view);
    }
}
