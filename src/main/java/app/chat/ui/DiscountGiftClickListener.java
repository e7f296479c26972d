/*
 * Adapts a click on the gift entry root to DiscountGiftController.handleClick, which refreshes
 * account state and then calls the wrapped listener if it is not null.
 */
package app.chat.ui;

import android.view.View;

import app.media.ThrottleClickListener;

public final class DiscountGiftClickListener implements ThrottleClickListener {
    private final View.OnClickListener listener;

    public DiscountGiftClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onThrottleClick(View v) {
        DiscountGiftController.handleClick(listener, v);
    }
}
