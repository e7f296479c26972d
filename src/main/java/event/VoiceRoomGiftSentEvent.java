package event;

import com.evdarex.datacenter.db.entity.TUser;

/**
 * Posted on the app's EventBus when a gift is sent in the voice room.
 */
public class VoiceRoomGiftSentEvent {

    private final GiftSentData data;

    public VoiceRoomGiftSentEvent(GiftSentData data) {
        this.data = data;
    }

    public GiftSentData getData() {
        return data;
    }

    /**
     * Who sent which gift to whom.
     */
    public static class GiftSentData {

        private final TUser sender;
        private final TUser receiver;
        private final Gift gift;

        public GiftSentData(TUser sender, TUser receiver, Gift gift) {
            this.sender = sender;
            this.receiver = receiver;
            this.gift = gift;
        }

        public TUser getSender() {
            return sender;
        }

        public TUser getReceiver() {
            return receiver;
        }

        public Gift getGift() {
            return gift;
        }
    }

    /**
     * The gift sent, by its id in the voice hall config.
     */
    public static class Gift {

        private final long id;

        public Gift(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }
}
