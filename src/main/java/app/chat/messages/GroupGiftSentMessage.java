/*
 * Chat message for one group gift: the receiving user, the gift definition from the config and how
 * many were sent. Gift and count are fixed at construction, while the receiver can be replaced
 * once newer user info arrives.
 */
package app.chat.messages;

import chat.ChatMessage;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

public class GroupGiftSentMessage extends ChatMessage {
    /**
     * Not final, so onUserInfoMemoryCacheChanged can swap in a fresher user object.
     */
    public TUser receiver;
    public final ConfigBean.GiftBean gift;
    public final int giftCount;

    public GroupGiftSentMessage(TUser receiver, ConfigBean.GiftBean gift, int giftCount) {
        // This is the same type value that GroupGiftSentProvider.getType returns.
        setMsgType(100015);
        this.receiver = receiver;
        this.gift = gift;
        this.giftCount = giftCount;
    }

    public ConfigBean.GiftBean getGift() {
        return gift;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public TUser getReceiver() {
        return receiver;
    }

    public void setReceiver(TUser receiver) {
        this.receiver = receiver;
    }
}
