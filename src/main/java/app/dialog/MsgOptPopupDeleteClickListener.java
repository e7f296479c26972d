package app.dialog;

import android.view.View;

import com.evdarex.sliao.ui.widget.MsgOptPopup;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

/**
 * Clicks are handed to ClickThrottleHelper with this listener; MsgOptPopup.onDeleteClick
 * runs only from onThrottleClick, never directly from onClick.
 */
public final class MsgOptPopupDeleteClickListener implements ThrottleClickListener {
    public final MsgOptPopup target;

    public MsgOptPopupDeleteClickListener(MsgOptPopup target) {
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
        MsgOptPopup.onDeleteClick(this.target, v);
    }
}
