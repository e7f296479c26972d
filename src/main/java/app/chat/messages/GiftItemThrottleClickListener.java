/*
 * onClick hands each click to ClickThrottleHelper, and onThrottleClick passes the stored handler
 * and id, with the clicked view, to ItemClickHandler.performItemClick. The throttle time is also
 * supplied by the helper for this listener.
 */
package app.chat.messages;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class GiftItemThrottleClickListener implements ThrottleClickListener {
    public final ItemClickHandler handler;
    public final long id;

    public GiftItemThrottleClickListener(ItemClickHandler handler, long id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public int getThrottleTime() {
        return ClickThrottleHelper.getThrottleTime(this);
    }

    @Override
    public void onClick(View view) {
        // The click is not acted on here; the item action runs only from onThrottleClick.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        ItemClickHandler.performItemClick(this.handler, this.id, view);
    }
}
