/*
 * Forwards clicks on a cancel control of HeaderEditTipDialog: onClick hands each click, with this
 * listener, to ClickThrottleHelper.throttleClick, and onThrottleClick calls the dialog class's
 * static onCancelClick with the stored dialog.
 */
package app.mine.dialog;

import android.view.View;

import com.evdarex.sliao.ui.mine.widget.HeaderEditTipDialog;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class HeaderEditTipCancelClickListener implements ThrottleClickListener
{
    /**
     * Dialog passed to every forwarded call; set once.
     */
    public final HeaderEditTipDialog dialog;
    
    public HeaderEditTipCancelClickListener(final HeaderEditTipDialog dialog) {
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
        HeaderEditTipDialog.onCancelClick(this.dialog, view);
    }
}
