/*
 * Renders a merged message row: a title and its abstract lines stacked one per line, inside a
 * bubble whose background depends on whether the current user sent it. Clicks and long clicks on
 * the merged block go to the holder's onItemClickListener with the row position and message.
 */
package chat.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMergerElem;

import java.util.List;

import chat.ChatMessage;
import com.xiangsi.live.R;

public class MergerMessageHolder extends MessageHolder {

    public LinearLayout mergerContainer;
    public TextView titleView;
    public TextView abstractView;

    public MergerMessageHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bind(ChatMessage message, int position, List<Object> payloads) {
        super.bind(message, position, payloads);
        // Binds that carry payloads skip the background update, matching the base bind, which also
        // returns early for payloads.
        if (!payloads.isEmpty()) {
            return;
        }
        if (message.isSelf()) {
            contentContainer.setBackgroundResource(R.drawable.app_chat_bubble_self);
        } else {
            contentContainer.setBackgroundResource(R.drawable.app_chat_bubble_other);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.message_content_merger;
    }

    @Override
    public void bindViews() {
        mergerContainer = rootView.findViewById(R.id.merge_msg_layout);
        titleView = rootView.findViewById(R.id.merge_msg_title);
        abstractView = rootView.findViewById(R.id.merge_msg_abstract);
        mergerContainer.setClickable(true);
    }

    @Override
    public void bindContent(final ChatMessage message, final int position) {
        if (message == null) {
            return;
        }
        // The listeners are set before the SDK-message check, so the block still responds to taps
        // when the message has no SDK message.
        mergerContainer.setOnLongClickListener(v -> onItemLongClick(position, message, v));
        mergerContainer.setOnClickListener(v -> onItemClick(position, message, v));
        if (message.getTimMessage() == null) {
            return;
        }
        V2TIMMergerElem mergerElem = message.getTimMessage().getMergerElem();
        if (mergerElem != null) {
            String title = mergerElem.getTitle();
            List<String> abstractList = mergerElem.getAbstractList();
            titleView.setText(title);
            StringBuilder abstrct = new StringBuilder();
            // Each abstract line ends with a newline, so the lines "a" and "b" give "a\nb\n", with
            // a trailing break.
            for (int i = 0; i < abstractList.size(); i++) {
                abstrct.append(abstractList.get(i));
                abstrct.append("\n");
            }
            abstractView.setText(abstrct.toString());
        }
    }

    private boolean onItemLongClick(int position, ChatMessage message, View view) {
        onItemClickListener.onMessageLongClick(view, position, message);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    private void onItemClick(int position, ChatMessage message, View view) {
        onItemClickListener.onMessageClick(view, position, message);
    }
}
