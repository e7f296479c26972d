/*
 * Turns IM messages into rows and keeps a RecyclerView showing them. addMessages converts each
 * message with Factory.create, runs the optional Filter, and inserts the rows into the data source
 * of the Adapter's ChatProvider, the same list the Adapter reads for counts, view types and
 * binding. The Adapter maps each row's message type to a holder: a message provider first, then a
 * custom helper, then the built-in file, merger or plain row. Bound holders get the click
 * listener, and on full binds the RowListener is told. An Adapter must be set on the list before
 * addMessages is called.
 */
package com.evdarex.sliao.ui.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.im2.BaseCustomHelper;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.messages.BaseMessageProvider;
import chat.ChatMessage;
import chat.viewholder.BaseHolder;
import chat.viewholder.FileMessageHolder;
import chat.viewholder.MergerMessageHolder;
import chat.viewholder.MessageItemHandler;
import message.Factory;
import viewholder.BaseContentViewHolder;

/**
 * The message list of a chat: its rows come from the chat's provider, and every row added passes
 * the list's filter first.
 */
public class ChatList extends RecyclerView {

    /**
     * Decides which of the rows to add are shown.
     */
    public interface Filter {

        /**
         * Gets the rows built by one addMessages call and returns those to show; the returned list
         * replaces them, so it may drop rows but must hold ChatMessage items.
         */
        List filter(ChatList recyclerView, List list);

        /**
         * Told when the filter is set on a list.
         */
        void onAttached();
    }

    /**
     * Null until setFilter is called; until then, addMessages keeps every row.
     */
    private Filter filter;

    public ChatList(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // A vertical list from top to bottom, so index 0 is shown first.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
        // Called at once, so the filter passed must not be null.
        filter.onAttached();
    }

    /**
     * Adds the rows of the messages (oldest first) at the end, or at the start when older ones
     * were loaded.
     */
    @SuppressWarnings("unchecked")
    public void addMessages(List<V2TIMMessage> messages, boolean older) {
        List<ChatMessage> rows = new ArrayList<>();
        for (V2TIMMessage message : messages) {
            rows.add(Factory.create(message));
        }
        if (filter != null) {
            rows = filter.filter(this, rows);
        }
        // The cast requires that the adapter set on this list is a ChatList.Adapter.
        Adapter adapter = (Adapter) getAdapter();
        List<ChatMessage> data = adapter.provider.getDataSource();
        if (older) {
            // Older rows go in at the start without scrolling.
            data.addAll(0, rows);
            adapter.notifyItemRangeInserted(0, rows.size());
        } else {
            data.addAll(rows);
            // Example: with 5 rows shown and 3 new ones passing the filter, the data grows to 8,
            // rows 5 to 7 are announced, and the list scrolls to row 7. If the filter keeps none,
            // nothing is inserted, but the scroll still runs.
            adapter.notifyItemRangeInserted(data.size() - rows.size(), rows.size());
            scrollToPosition(data.size() - 1);
        }
    }

    /**
     * Shows the rows of a chat's provider: plain messages in the chat row layouts, custom ones
     * through the provider or helper of their row type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static class Adapter extends RecyclerView.Adapter<ViewHolder> {

        // Shared with ChatList.addMessages and the fragment; its data source is the only copy of
        // the rows.
        public final ChatProvider<ChatMessage> provider;
        // Keyed by user ID; putting a user again replaces the earlier entry.
        private final Map<Long, TUser> users = new HashMap<>();
        private BaseHolder.OnItemClickListener onItemClickListener;
        private RowListener rowListener;

        public Adapter(ChatProvider<ChatMessage> provider) {
            this.provider = provider;
            // Links the provider back to this adapter.
            provider.setAdapter(this);
        }

        /**
         * Told of each row a holder shows, to set the screen's listeners on its views.
         */
        public interface RowListener {
            void onRowBound(ViewHolder holder, ChatMessage message);
        }

        public void setRowListener(RowListener rowListener) {
            this.rowListener = rowListener;
        }

        public void setOnItemClickListener(BaseHolder.OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        /**
         * Makes the user's avatar known to the rows.
         */
        public void putUser(TUser user) {
            users.put(user.getUserId(), user);
        }

        public TUser getUser(long userId) {
            return users.get(userId);
        }

        public ChatMessage getItem(int position) {
            // Null for any position outside the rows, e.g. -1 or the item count.
            return position >= 0 && position < provider.getDataSource().size() ? provider.getDataSource().get(position) : null;
        }

        @Override
        public int getItemCount() {
            return provider.getDataSource().size();
        }

        @Override
        public int getItemViewType(int position) {
            // The row's message type is the view type, so onCreateViewHolder gets it back as
            // viewType.
            return provider.getDataSource().get(position).getMsgType();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The first match wins, checking providers, then helpers, then the built-in layout;
            // file and merger types get their own holders, and any other type gets the plain
            // message holder.
            for (BaseMessageProvider<?, ?> messageProvider : Factory.getProviders()) {
                if (messageProvider.getType() == viewType) {
                    return messageProvider.createViewHolder(parent);
                }
            }
            for (BaseCustomHelper<?, ?> helper : Factory.getHelpers()) {
                if (helper.getMsgType() == viewType) {
                    return helper.createViewHolder(parent);
                }
            }
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter_item, parent, false);
            if (viewType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
                return new FileMessageHolder(row);
            }
            if (viewType == V2TIMMessage.V2TIM_ELEM_TYPE_MERGER) {
                return new MergerMessageHolder(row);
            }
            return new MessageItemHandler(row);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full bind; for partial binds, the payloads are passed
            // on to the holder, provider or helper.
            ChatMessage message = provider.getDataSource().get(position);
            if (holder instanceof BaseHolder) {
                BaseHolder row = (BaseHolder) holder;
                row.adapter = this;
                row.onItemClickListener = onItemClickListener;
                row.bind(message, position, payloads);
            } else {
                // Any holder that is not a BaseHolder must be a MessageCustomHolder, or this cast
                // throws.
                MessageCustomHolder row = (MessageCustomHolder) holder;
                if (payloads.isEmpty()) {
                    // Custom rows sit on the sender's side in the usual bubble, unless their
                    // content replaces it.
                    ((LinearLayout) row.msgContentFrame.getParent()).setLayoutDirection(
                            message.isSelf() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
                    row.msgContentFrame.setBackgroundResource(message.isSelf() ? R.drawable.app_chat_bubble_self : R.drawable.app_chat_bubble_other);
                }
                // Unlike holder creation, every provider and every helper whose type matches binds
                // the row, not only the first.
                for (BaseMessageProvider messageProvider : Factory.getProviders()) {
                    if (messageProvider.getType() == message.getMsgType()) {
                        messageProvider.bind((BaseContentViewHolder) row, message, position, payloads);
                    }
                }
                for (BaseCustomHelper helper : Factory.getHelpers()) {
                    if (helper.getMsgType() == message.getMsgType()) {
                        helper.bindViewHolder(row, message, position, payloads);
                    }
                }
            }
            // Only full binds notify the RowListener, so partial updates keep the listeners
            // already set.
            if (rowListener != null && payloads.isEmpty()) {
                rowListener.onRowBound(holder, message);
            }
        }
    }
}
