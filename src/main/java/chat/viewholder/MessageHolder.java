package chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.xiangsi.live.R;

import java.util.List;

import app.media.ImageLoader;
import chat.ChatMessage;

/**
 * A message row with the sender's avatar beside the bubble: one's own on the right, the other
 * user's on the left, in a group with their name above it. Subclasses fill the bubble.
 */
public abstract class MessageHolder extends MessageBaseHolder {

    /** Shown while the message's file is being sent or downloaded. */
    public ProgressBar progressView;
    public ImageView avatarView;

    public MessageHolder(View itemView) {
        super(itemView);
        progressView = itemView.findViewById(R.id.message_sending_pb);
        avatarView = itemView.findViewById(R.id.iv_message_avatar);
    }

    @Override
    public void bind(ChatMessage message, int position, List<Object> payloads) {
        super.bind(message, position, payloads);
        if (!payloads.isEmpty()) {
            return;
        }
        itemView.findViewById(R.id.ll_message_line).setLayoutDirection(message.isSelf() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        contentContainer.setBackgroundResource(message.isSelf() ? R.drawable.app_chat_bubble_self : R.drawable.app_chat_bubble_other);
        progressView.setVisibility(message.getStatus() == ChatMessage.STATUS_DOWNLOADING ? View.VISIBLE : View.GONE);
        TUser user = adapter.getUser(message.getUserId());
        if (user != null) {
            ImageLoader.getInstance().loadAvatar(itemView.getContext(), user.getPortrait(), avatarView, null);
        }
        // In a group the other senders' rows are named.
        TextView nameView = itemView.findViewById(R.id.tv_message_name);
        nameView.setVisibility(user != null && !message.isSelf() && message.getTimMessage().getGroupID() != null ? View.VISIBLE : View.GONE);
        nameView.setText(user != null ? user.getShowName() : null);
        bindContent(message, position);
    }

    public abstract void bindContent(ChatMessage message, int position);
}
