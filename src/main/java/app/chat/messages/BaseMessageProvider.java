package app.chat.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.xiangsi.live.R;

import java.util.List;

import chat.ChatMessage;
import viewholder.BaseContentViewHolder;

/**
 * Shows the custom IM messages of some types as chat rows of one row type: parses a message into
 * its row, makes the row's holder and binds it.
 */
public abstract class BaseMessageProvider<M extends ChatMessage, VH extends BaseContentViewHolder> {

    /**
     * The row type, which the rows this provider parses carry.
     */
    public abstract int getType();

    /**
     * The custom message types this provider parses.
     */
    public abstract List<Integer> getCustomTypes();

    /**
     * A non-empty payload rebinds only what it names.
     */
    public abstract boolean bind(VH holder, M data, int position, List<Object> payloads);

    public abstract VH createViewHolder(ViewGroup parent);

    /**
     * The row of a message, or null when it cannot be shown.
     */
    public abstract M parseMessage(V2TIMMessage message);

    /**
     * Inflates the shared row frame that the holder puts the content into.
     */
    public View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter_item_content, parent, false);
    }
}
