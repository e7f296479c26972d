/*
 * Throttled click listener holding one notice activity. A click that passes ClickThrottleHelper
 * calls the static MessageNoticeActivity.onBackClick with that activity and the clicked view.
 */
package app.chat.listeners;

import android.view.View;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageNoticeActivity;

public final class NoticeBackClick implements ThrottleClickListener {
    public final MessageNoticeActivity activity;

    public NoticeBackClick(MessageNoticeActivity messageNoticeActivity) {
        this.activity = messageNoticeActivity;
    }

    @Override
    public final void onThrottleClick(View view) {
        MessageNoticeActivity.onBackClick(this.activity, view);
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // Each raw click goes to ClickThrottleHelper with this listener.
        ClickThrottleHelper.throttleClick(this, view);
    }
}
