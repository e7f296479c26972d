/*
 * onClick hands each click to ClickThrottleHelper, and onThrottleClick passes the stored handler
 * and id, with the view, to ItemClickHandler.performItemAction. The throttle time also comes from
 * the helper.
 */
package app.chat.messages;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

public final class ItemThrottleClickListener implements ThrottleClickListener {
    public final ItemClickHandler handler;
    public final long id;

    public ItemThrottleClickListener(ItemClickHandler handler, long id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public int getThrottleTime() {
        return ClickThrottleHelper.getThrottleTime(this);
    }

    @Override
    public void onClick(View view) {
        // Nothing is done directly here; the action runs only through onThrottleClick.
        ClickThrottleHelper.throttleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        ItemClickHandler.performItemAction(this.handler, this.id, view);
    }
}
