package app.chat.messages;

import android.view.View;

import app.media.ThrottleClickListener;

/**
 * The send button of a group gift row: sends the same gift again.
 */
public final class SendGiftClickListener implements ThrottleClickListener {

    public final GroupGiftSentProvider provider;
    public final GroupGiftSentMessage data;

    public SendGiftClickListener(GroupGiftSentProvider provider, GroupGiftSentMessage data) {
        this.provider = provider;
        this.data = data;
    }

    @Override
    public void onThrottleClick(View view) {
        GroupGiftSentProvider.performSendGift(provider, data, view);
    }
}
