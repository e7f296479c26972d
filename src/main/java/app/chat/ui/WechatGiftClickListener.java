/*
 * Forwards a click on the WechatGiftView root to WechatGiftView.onRootClick, which calls the
 * wrapped listener only when it is not null.
 */
package app.chat.ui;

import android.view.View;

import app.media.ThrottleClickListener;

public final class WechatGiftClickListener implements ThrottleClickListener {
    private final View.OnClickListener listener;

    public WechatGiftClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onThrottleClick(View v) {
        WechatGiftView.onRootClick(listener, v);
    }
}
