package event;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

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
        private final ConfigBean.GiftBean gift;

        public GiftSentData(TUser sender, TUser receiver, ConfigBean.GiftBean gift) {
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

        public ConfigBean.GiftBean getGift() {
            return gift;
        }
    }
}
