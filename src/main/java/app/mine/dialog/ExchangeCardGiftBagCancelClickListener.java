/*
 * Forwards clicks on a cancel control of ExchangeCardGiftBagDialog: onClick passes each click,
 * together with this listener, to ClickThrottleHelper.throttleClick, and onThrottleClick calls the
 * dialog class's static onCancelClick with the stored dialog.
 */
package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.ExchangeCardGiftBagDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ExchangeCardGiftBagCancelClickListener implements ThrottleClickListener
{
    /**
     * Dialog handed to every forwarded call; it is fixed at construction.
     */
    public final ExchangeCardGiftBagDialog dialog;
    
    public ExchangeCardGiftBagCancelClickListener(final ExchangeCardGiftBagDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public int getThrottleInterval() {
        // The interval is not kept here; the helper supplies it from this listener.
        return ClickThrottleHelper.getThrottleInterval(this);
    }
    
    @Override
    public void onClick(final View view) {
        ClickThrottleHelper.throttleClick(this, view);
    }
    
    @Override
    public final void onThrottleClick(final View view) {
        ExchangeCardGiftBagDialog.onCancelClick(this.dialog, view);
    }
}
