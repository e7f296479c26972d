/*
 * Passes a clear-conversations click on an MsgRmOptPopup through ClickThrottleHelper, after which
 * the static onClearConversationsClick receives the held popup and the clicked view.
 */
package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.MsgRmOptPopup;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Clicks are handed to ClickThrottleHelper with this listener; MsgRmOptPopup.onClearConversationsClick
 * runs only from onThrottleClick, never directly from onClick.
 */
public final class MsgRmOptPopupClearConversationsClickListener implements ThrottleClickListener {
    /**
     * Fixed in the constructor; every forwarded click acts on this popup.
     */
    public final MsgRmOptPopup target;

    public MsgRmOptPopupClearConversationsClickListener(MsgRmOptPopup target) {
        this.target = target;
    }

    @Override
    public int getThrottleInterval() {
        // ClickThrottleHelper answers with the interval for this listener; none is set here.
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        MsgRmOptPopup.onClearConversationsClick(this.target, v);
    }
}
