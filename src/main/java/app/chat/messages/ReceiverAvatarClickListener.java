/*
 * Holds one provider and one row's message so that a throttled click passes both, with the clicked
 * view, to the static GroupGiftSentProvider.performOpenProfile.
 */
package app.chat.messages;

import android.view.View;

import app.media.ThrottleClickListener;

/**
 * The receiver's avatar in a group gift row: opens the receiver.
 */
public final class ReceiverAvatarClickListener implements ThrottleClickListener {

    /**
     * Both fields are fixed per row; a rebound row needs a new listener.
     */
    public final GroupGiftSentProvider provider;
    public final GroupGiftSentMessage data;

    public ReceiverAvatarClickListener(GroupGiftSentProvider provider, GroupGiftSentMessage data) {
        this.provider = provider;
        this.data = data;
    }

    @Override
    public void onThrottleClick(View view) {
        GroupGiftSentProvider.performOpenProfile(provider, data, view);
    }
}
