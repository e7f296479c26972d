package chat.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.sliao.ui.message.ChatList;

import java.util.List;

import chat.ChatMessage;

/**
 * Base of the chat list's rows: the row view, the list's look and adapter, and who hears taps on
 * a row.
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public MessageProperties properties = MessageProperties.getInstance();
    public ChatList.Adapter adapter;
    public OnItemClickListener onItemClickListener;

    public BaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * A non-empty payload rebinds only what it names.
     */
    public abstract void bind(ChatMessage message, int position, List<Object> payloads);

    /**
     * Taps on a row's message.
     */
    public interface OnItemClickListener {

        void onMessageClick(View view, int position, ChatMessage message);

        void onMessageLongClick(View view, int position, ChatMessage message);
    }
}
