package entity;

import event.VoiceRoomGiftSentEvent;

/**
 * Something that happened in a room and that its screen is told about, such as a gift sent from
 * the gift panel.
 */
public class RoomEvent {

    public static final int TYPE_GIFT_SENT = 1;

    private final int type;
    private final VoiceRoomGiftSentEvent.GiftSentData giftSent;

    public RoomEvent(int type, VoiceRoomGiftSentEvent.GiftSentData giftSent) {
        this.type = type;
        this.giftSent = giftSent;
    }
}
