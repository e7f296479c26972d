package chat;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.utils.IDConverterUtil;
import com.tencent.imsdk.v2.V2TIMConversation;

/**
 * A row of the conversation list: a private chat of the user with its last message, its unread
 * count and the other user, once known.
 */
public class ConversationItem implements ChatItem {

    private final V2TIMConversation conversation;
    private TUser user;

    public ConversationItem(V2TIMConversation conversation, TUser user) {
        this.conversation = conversation;
        this.user = user;
    }

    public V2TIMConversation getConversation() {
        return conversation;
    }

    /**
     * The other user, or a placeholder with only the id until the user is fetched.
     */
    public TUser getUser() {
        return user != null ? user : TUser.newInstance(getUserId());
    }

    @Override
    public long getUserId() {
        return IDConverterUtil.getUserIdByIMId(conversation.getUserID());
    }
}
