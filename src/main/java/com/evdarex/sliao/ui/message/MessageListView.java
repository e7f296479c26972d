/*
 * Shows conversations as rows and keeps them current. Attaching to a window registers the view on
 * the ConversationManager bus and loads once, and each of the four conversation events reloads it
 * until the view detaches. A reload fetches the conversations, passes them through the Callback's
 * filter, shows the result and tells the Callback. It then fetches the users not yet cached and
 * reloads once more when they arrive. Each bound row goes to the RowListener so the screen can set
 * its own clicks, and the static preview turns a message into the short text for a row.
 */
package com.evdarex.sliao.ui.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.ui.im2.AudioHelper;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.uber.autodispose.android.ViewScopeProvider;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.chat.messages.GroupGiftSentProvider;
import app.chat.messages.StickerProvider;
import app.media.ImageLoader;
import chat.ConversationItem;
import chat.listener.Logger;
import event.ConversationsChangedEvent;
import event.CustomConversationsChangedEvent;
import event.GreetConversationsChangedEvent;
import event.IntimacyConversationsChangedEvent;
import manager.ConversationManager;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import util.TimeFormatter;
import voicecall.VoiceCallManager;

/**
 * A list of the user's private conversations: the other user, the last message, its time and the
 * unread count. It reloads whenever the conversations change while it is shown; its callback
 * decides which conversations it shows.
 */
public class MessageListView extends RecyclerView {

    /**
     * Chooses the conversations to show and hears each reload.
     */
    public interface Callback {

        List filterMessages(MessageListView view, List list);

        void onRefresh();
    }

    /**
     * Told of each row shown, to set the screen's listeners on it.
     */
    public interface RowListener {
        void onRowBound(BaseViewHolder holder, ConversationItem item);
    }

    /**
     * May stay null, in which case refresh shows every fetched conversation unfiltered.
     */
    private Callback callback;
    /**
     * May stay null; rows are then bound without any screen listeners.
     */
    private RowListener rowListener;
    private final BaseQuickAdapter<ConversationItem, BaseViewHolder> adapter =
            new BaseQuickAdapter<ConversationItem, BaseViewHolder>(R.layout.app_item_conversation) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, ConversationItem item) {
                    ImageLoader.getInstance().loadAvatar(getContext(), item.getUser().getPortrait(),
                            (ImageView) holder.getView(R.id.iv_conversation_avatar), null);
                    holder.setText(R.id.tv_conversation_name, item.getUser().getShowName());
                    V2TIMMessage last = item.getConversation().getLastMessage();
                    holder.setText(R.id.tv_conversation_message, last == null ? "" : preview(getContext(), last));
                    // The message timestamp is in seconds and Date takes milliseconds, so it is
                    // multiplied by 1000: 1,700 seconds become 1,700,000 milliseconds.
                    holder.setText(R.id.tv_conversation_time, last == null ? "" : TimeFormatter.formatTime(new Date(last.getTimestamp() * 1000)));
                    int unread = item.getConversation().getUnreadCount();
                    // Counts above 99 are capped, so 150 shows as "99+" and 42 as "42".
                    holder.setText(R.id.tv_conversation_unread, unread > 99 ? "99+" : String.valueOf(unread));
                    // A count of zero hides the badge rather than showing "0".
                    holder.setGone(R.id.tv_conversation_unread, unread == 0);
                    // Called on every bind after the texts are set, so a reused holder gets
                    // listeners for its new item.
                    if (rowListener != null) {
                        rowListener.onRowBound(holder, item);
                    }
                }
            };

    public MessageListView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRowListener(RowListener rowListener) {
        this.rowListener = rowListener;
    }

    public List<ConversationItem> getItems() {
        return adapter.getData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events reload the list only while
        // it is on screen; the refresh right after loads the current state.
        ConversationManager.getInstance().getEventBus().register(this);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        ConversationManager.getInstance().getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationsChanged(ConversationsChangedEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGreetConversationsChanged(GreetConversationsChangedEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomConversationsChanged(CustomConversationsChangedEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntimacyConversationsChanged(IntimacyConversationsChangedEvent event) {
        refresh();
    }

    /**
     * Reloads the conversations, then fetches the users not known yet and shows them.
     */
    @SuppressWarnings("unchecked")
    public void refresh() {
        // AutoDispose bound to this view's scope ends the fetch when the view detaches, so no
        // result lands on a detached list.
        ConversationManager.getInstance().fetchConversations()
                .as(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribe(items -> {
                    // The filter sees the full fetched list; its result, not the fetched list, is
                    // what the rows and the user lookup below use.
                    List<ConversationItem> shown = callback != null ? callback.filterMessages(this, items) : items;
                    adapter.setList(shown);
                    if (callback != null) {
                        // onRefresh runs after the adapter holds the new list, so the Callback can
                        // read getItems.
                        callback.onRefresh();
                    }
                    List<Long> unknown = new ArrayList<>();
                    // A user counts as unknown when a one-id cache lookup returns null at index 0;
                    // for example, three shown rows with one uncached user give a one-element
                    // list.
                    for (ConversationItem item : shown) {
                        if (ConversationManager.getInstance().getUsers(Collections.singletonList(item.getUserId())).get(0) == null) {
                            unknown.add(item.getUserId());
                        }
                    }
                    if (!unknown.isEmpty()) {
                        // One fetch covers all unknown ids, and once it succeeds refresh runs
                        // again so the rows are rebuilt with the users now cached; when every user
                        // is cached no fetch starts.
                        ConversationManager.getInstance().fetchUsers(unknown)
                                .as(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                                .subscribe(users -> refresh(), ServiceLocator.get(Logger.class)::logException);
                    }
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The short text a conversation row (or a notice of it) shows for its last message.
     */
    public static String preview(Context context, V2TIMMessage message) {
        // The checks run in order and the first match wins: a text message shows its own text, and
        // an image shows a fixed label.
        if (message.getTextElem() != null) {
            return message.getTextElem().getText();
        }
        if (message.getImageElem() != null) {
            return context.getString(R.string.app_chat_preview_image);
        }
        // Custom messages are told apart by a type from VoiceCallManager. A null type falls
        // through to the generic label, and a type found in several sets takes the label of the
        // first set checked (sticker, then gift, then audio).
        Integer type = VoiceCallManager.getInstance().getMessageType(message);
        if (type != null && StickerProvider.getInstance().getCustomTypes().contains(type)) {
            return context.getString(R.string.app_chat_preview_sticker);
        }
        if (type != null && GroupGiftSentProvider.getInstance().getCustomTypes().contains(type)) {
            return context.getString(R.string.app_chat_preview_gift);
        }
        if (type != null && AudioHelper.getInstance().getCustomMessageType().contains(type)) {
            return context.getString(R.string.app_chat_preview_audio);
        }
        return context.getString(R.string.app_chat_preview_other);
    }
}
