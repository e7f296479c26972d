/*
 * Forwards clicks on a close control of ExchangeCardGiftBagDialog: onClick hands each click, with
 * this listener, to ClickThrottleHelper.throttleClick, and onThrottleClick calls the dialog
 * class's static onCloseClick with the stored dialog.
 */
package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.ExchangeCardGiftBagDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ExchangeCardGiftBagCloseClickListener implements ThrottleClickListener
{
    public final ExchangeCardGiftBagDialog dialog;
    
    public ExchangeCardGiftBagCloseClickListener(final ExchangeCardGiftBagDialog dialog) {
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
        ExchangeCardGiftBagDialog.onCloseClick(this.dialog, view);
    }
}
