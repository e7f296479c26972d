/*
 * Keeps one chat's message list in step with the IM SDK for as long as the fragment's view exists.
 * onViewCreated reads which chat this is, wires the list, and registers the receive listener and
 * the shared provider; once the config is available it loads the latest page. Each page, sent
 * message or received message goes through chatList.addMessages into the provider's data source,
 * which the adapter also reads. In group chats, unknown senders are fetched into the adapter's
 * user map so their rows can show them. Row taps reach the static on*Click methods and the
 * BaseHolder listener, which open merged messages, private chats or the options dialog;
 * onDestroyView undoes the registrations.
 */
package com.evdarex.sliao.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.MoLiaoIMStickerNotify;
import com.evdarex.datacenter.utils.IDConverterUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMergerElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chat.listeners.ChatAvatarClick;
import app.chat.listeners.ChatBubbleClick;
import app.chat.listeners.ChatFragmentContentClickListener;
import app.chat.listeners.ChatListFilter;
import app.chat.listeners.ChatTopClick;
import app.chat.listeners.MessageFooterClickListener;
import app.chat.messages.GroupGiftSentProvider;
import app.chat.messages.StickerProvider;
import app.navigation.ActivityRouter;
import async.ApiCall;
import base.BaseFragment;
import chat.ChatItem;
import chat.ChatMessage;
import chat.listener.Logger;
import chat.viewholder.BaseHolder;
import chat.viewholder.MergerMessageHolder;
import chat.viewholder.MessageHolder;
import errors.ApiException;
import manager.ConfigManager;
import manager.ConversationManager;
import manager.UserRepository;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The messages of one chat, with a user or a group: the latest on opening, older ones on a tap at
 * the top, new ones as they arrive (read while the chat is on screen). The host screen sends
 * through it. A tap on a row's content does what the content means; a long press on it, or a tap
 * on its bubble, offers the row's options.
 */
public class ChatFragment extends BaseFragment implements BaseHolder.OnItemClickListener {

    /**
     * Argument keys; each factory sets only one of the two, and whichever is set decides every SDK
     * call below.
     */
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_GROUP_ID = "group_id";
    /**
     * Messages asked for per history request, both for the first page and for each tap at the top.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The other user's IM ID, converted from the numeric user ID in newInstance, or null in a
     * group chat.
     */
    private String userId;
    /**
     * Null in a private chat.
     */
    private String groupId;
    /**
     * Its data source is the single list of rows: ChatList.addMessages writes it, the adapter
     * reads it, and delete and the top tap look rows up in it.
     */
    private final ChatProvider<ChatMessage> provider = new ChatProvider<>();
    private final ChatList.Adapter adapter = new ChatList.Adapter(provider);
    private ChatList chatList;
    private TextView newMessageView;

    /**
     * Registered in onViewCreated and removed in onDestroyView, so it only runs while the view
     * exists.
     */
    private final V2TIMAdvancedMsgListener messageListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // A message belongs here when it comes from this group or, in a private chat, when it
            // has no group and comes from the other user; for example, in the chat with user A, a
            // message from A inside some group is skipped.
            boolean mine = groupId != null ? groupId.equals(msg.getGroupID())
                    : msg.getGroupID() == null && userId.equals(msg.getUserID());
            if (mine) {
                // Read before adding, because addMessages scrolls to the last row; true means the
                // user was already at the latest message.
                boolean atBottom = !chatList.canScrollVertically(1);
                chatList.addMessages(Collections.singletonList(msg), false);
                fetchSenders(Collections.singletonList(msg));
                // Only a chat on screen marks arrivals read; messages that arrive while it is
                // paused stay unread until onResume.
                if (isResumed()) {
                    markRead();
                }
                // The tip is shown only when the user had scrolled up to older messages.
                if (!atBottom) {
                    newMessageView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * The chat with a user.
     */
    public static ChatFragment newInstance(long userId) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        // Stored as the IM ID, the form that the SDK calls and onRecvNewMessage compare against.
        args.putString(KEY_USER_ID, IDConverterUtil.getIMIdByUserId(userId));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The chat of a group the user has joined.
     */
    public static ChatFragment newInstance(String groupId) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(KEY_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_chat;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userId = requireArguments().getString(KEY_USER_ID);
        groupId = requireArguments().getString(KEY_GROUP_ID);
        chatList = findView(R.id.rv_chat);
        newMessageView = findView(R.id.tv_new_message);
        // The current user goes into the adapter's map first so that the user's own rows can show
        // their avatar.
        TUser self = UserRepository.getInstance().getCurrentUser();
        if (self != null) {
            adapter.putUser(self);
        }
        // Listeners are set before setAdapter, so the first rows bound already get them.
        adapter.setRowListener(this::onRowBound);
        adapter.setOnItemClickListener(this);
        chatList.setAdapter(adapter);
        chatList.setFilter(new ChatListFilter());
        findView(R.id.tv_load_more).setOnClickListener(new ChatTopClick(this));
        newMessageView.setOnClickListener(new MessageFooterClickListener(this));
        // Both registrations are undone in onDestroyView; the provider becomes ChatManagerKit's
        // current provider.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener);
        ChatManagerKit.getInstance().setCurrentProvider(provider);
        // Gift rows name their gift from the config, so it is loaded before the messages.
        if (ConfigManager.getInstance().getConfig() != null) {
            loadMessages(null);
        } else {
            // Waits for the config instead; the subscription is disposed with the view, so a
            // config that arrives after the view is gone loads nothing.
            ConfigManager.getInstance().observeConfig()
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                    .subscribe(config -> loadMessages(null), ServiceLocator.get(Logger.class)::logException);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        markRead();
    }

    @Override
    public void onDestroyView() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener);
        // Cleared only if it is still this fragment's provider, so a chat opened since then keeps
        // its own.
        if (ChatManagerKit.getInstance().<ChatMessage>getCurrentProvider() == provider) {
            ChatManagerKit.getInstance().setCurrentProvider(null);
        }
        super.onDestroyView();
    }

    /**
     * Makes a user's avatar known to the rows, for example the other user of a private chat.
     */
    public void putUser(TUser user) {
        adapter.putUser(user);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the message to this chat and shows it once the IM has taken it.
     */
    public void sendMessage(V2TIMMessage message) {
        // Only one of userId and groupId is non-null, which picks a private or a group send; the
        // row is added only in onSuccess, using the message the SDK returns.
        V2TIMManager.getMessageManager().sendMessage(message, userId, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        // chatList stays null until onViewCreated; without this check, a result
                        // arriving before then would throw.
                        if (chatList != null) {
                            chatList.addMessages(Collections.singletonList(sent), false);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ServiceLocator.get(Logger.class).error(desc);
                    }
                });
    }

    /**
     * Loads the page of messages before the given one (the latest page when null).
     */
    private void loadMessages(V2TIMMessage before) {
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                if (chatList == null) {
                    return;
                }
                // Copied before reversing so the SDK's list is left as it was; the reversal gives
                // addMessages the oldest-first order it needs, e.g. [c, b, a] becomes [a, b, c].
                List<V2TIMMessage> oldestFirst = new ArrayList<>(messages);
                Collections.reverse(oldestFirst);
                // A page loaded before a given message goes in front of the rows already shown;
                // the latest page is appended and scrolled to.
                chatList.addMessages(oldestFirst, before != null);
                fetchSenders(oldestFirst);
            }

            @Override
            public void onError(int code, String desc) {
                ServiceLocator.get(Logger.class).error(desc);
            }
        };
        // before is null for the latest page; otherwise the page ends just before that message.
        if (groupId != null) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, PAGE_SIZE, before, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, PAGE_SIZE, before, callback);
        }
    }

    /**
     * A group's rows show their senders' avatars and names, so the senders not yet known are fetched.
     */
    private void fetchSenders(List<V2TIMMessage> messages) {
        // Distinct sender user IDs with no entry in the adapter yet, in first-seen order; messages
        // without a sender are skipped.
        List<Long> unknown = new ArrayList<>();
        for (V2TIMMessage message : messages) {
            Long sender = message.getSender() == null ? null : IDConverterUtil.getUserIdByIMId(message.getSender());
            if (sender != null && adapter.getUser(sender) == null && !unknown.contains(sender)) {
                unknown.add(sender);
            }
        }
        // Only group chats fetch; in a private chat the list is built but nothing is requested.
        // Each fetched user goes through putUser, which also redraws every row, and the
        // subscription is tied to the view.
        if (groupId != null && !unknown.isEmpty()) {
            ConversationManager.getInstance().fetchUsers(unknown)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                    .subscribe(users -> users.forEach(this::putUser), ServiceLocator.get(Logger.class)::logException);
        }
    }

    private void markRead() {
        if (groupId != null) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(groupId, null);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, null);
        }
    }

    /**
     * Runs on every full bind and sets fresh listeners, so a recycled holder gets the listeners of
     * its new message.
     */
    private void onRowBound(RecyclerView.ViewHolder holder, ChatMessage message) {
        if (holder instanceof MessageHolder) {
            MessageHolder row = (MessageHolder) holder;
            row.avatarLayout.setOnClickListener(new ChatAvatarClick(this, message, row.itemView));
            row.bubbleLayout.setOnClickListener(new ChatBubbleClick(this, message, row.itemView));
            // A long press on the content of any plain row opens the options; a tap on the content
            // is wired only for merged-forward rows.
            row.contentContainer.setOnLongClickListener(v -> showOptions(message));
            if (row instanceof MergerMessageHolder) {
                row.contentContainer.setOnClickListener(new ChatFragmentContentClickListener(this, message, row.itemView));
            }
        } else if (holder instanceof MessageCustomHolder) {
            ((MessageCustomHolder) holder).msgContentFrame.setOnLongClickListener(v -> showOptions(message));
        }
    }

    /**
     * A tap on a row's content: a merged-forward message opens its messages.
     */
    @Override
    public void onMessageClick(View view, int position, ChatMessage message) {
        // Other message types do nothing on tap; getMergerElem gives the forwarded bundle.
        if (message.getMsgType() == V2TIMMessage.V2TIM_ELEM_TYPE_MERGER) {
            openMerged(message.getTimMessage().getMergerElem());
        }
    }

    @Override
    public void onMessageLongClick(View view, int position, ChatMessage message) {
        showOptions(message);
    }

    public static void onContentClick(ChatFragment fragment, ChatItem item, View itemView, View view) {
        // The position passed is the row's index in the data source, or -1 if the row is no longer
        // there; onMessageClick does not use it.
        fragment.onMessageClick(view, fragment.provider.getDataSource().indexOf(item), (ChatMessage) item);
    }

    public static void onBubbleClick(ChatFragment fragment, ChatItem item, View itemView, View view) {
        // A bubble tap gives the same options as a long press on the content.
        fragment.showOptions((ChatMessage) item);
    }

    /**
     * The row's options: copy a text, delete the message (from this user's chat only).
     */
    private boolean showOptions(ChatMessage message) {
        // Null for messages without a text element; those get only the delete option.
        V2TIMTextElem text = message.getTimMessage().getTextElem();
        List<String> options = new ArrayList<>();
        if (text != null) {
            options.add(getString(R.string.app_chat_message_copy));
        }
        options.add(getString(R.string.app_chat_message_delete));
        new AlertDialog.Builder(requireContext())
                .setItems(options.toArray(new String[0]), (dialog, which) -> {
                    // Delete is always last, so it is found by index; any other index can only be
                    // 0, the copy entry, which is added only when text is non-null. For example, a
                    // text message gives [copy, delete], where 1 deletes and 0 copies; a picture
                    // gives [delete], where 0 deletes.
                    if (which == options.size() - 1) {
                        deleteMessage(message);
                    } else {
                        ClipboardUtils.copyText(text.getText());
                        ServiceLocator.get(Logger.class).showToast(R.string.app_chat_message_copied);
                    }
                })
                .show();
        // Returning true tells the long-click callers that the press was handled.
        return true;
    }

    private void deleteMessage(ChatMessage message) {
        // Deletes through the SDK first; the row is removed only after that succeeds.
        V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(message.getTimMessage()), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The position is looked up again because rows may have moved while the delete was
                // pending, for instance when older pages are inserted at the start; -1 means the
                // row is gone and nothing changes.
                int position = provider.getDataSource().indexOf(message);
                if (position >= 0) {
                    provider.getDataSource().remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }

            @Override
            public void onError(int code, String desc) {
                ServiceLocator.get(Logger.class).error(desc);
            }
        });
    }

    /**
     * Shows the messages of a merged-forward message, each after its sender's name.
     */
    private void openMerged(V2TIMMergerElem merger) {
        // The SDK download is wrapped so that its result flows on as a stream, and an error
        // becomes an ApiException with the SDK's code and text. The chain is disposed with the
        // view; the resulting dialog is titled with the merger's title, and its items do nothing
        // when tapped.
        ApiCall.<List<V2TIMMessage>>create(callback -> merger.downloadMergerMessage(new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                callback.onSuccess(messages);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(new ApiException(code, desc));
            }
        })).flatMap(messages -> {
            // One sender ID per message, in message order, so senders.get(i) belongs to
            // messages.get(i); repeats are kept.
            List<Long> senders = new ArrayList<>();
            for (V2TIMMessage message : messages) {
                senders.add(IDConverterUtil.getUserIdByIMId(message.getSender()));
            }
            return ConversationManager.getInstance().fetchUsers(senders).map(users -> {
                String[] lines = new String[messages.size()];
                for (int i = 0; i < lines.length; i++) {
                    // Falls back to the raw sender IM ID when no fetched user matches; if several
                    // match, the last one wins. Each line is that name, a colon and
                    // MessageListView.preview of the message.
                    String name = messages.get(i).getSender();
                    for (TUser user : users) {
                        name = user.getUserId() == senders.get(i) ? user.getShowName() : name;
                    }
                    lines[i] = name + ": " + MessageListView.preview(requireContext(), messages.get(i));
                }
                return lines;
            });
        }).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(lines -> new AlertDialog.Builder(requireContext()).setTitle(merger.getTitle()).setItems(lines, null).show(),
                        ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * A tap on a sender's avatar in a group chat opens the private chat with that sender.
     */
    public static void onAvatarClick(ChatFragment fragment, ChatItem item, View itemView, View view) {
        // Nothing happens in private chats or on the user's own avatar; when self is null, every
        // sender's avatar opens a chat.
        TUser self = UserRepository.getInstance().getCurrentUser();
        if (fragment.groupId == null || (self != null && self.getUserId() == item.getUserId())) {
            return;
        }
        ActivityRouter.getInstance().openPrivateChat(fragment.requireActivity(), item.getUserId(), false);
    }

    /**
     * The tap at the top of the list loads the messages before the first one shown.
     */
    public static void onTopClick(ChatFragment fragment, View view) {
        // The first row is the oldest shown, since older pages go in at the start; with no rows,
        // the latest page is loaded.
        List<ChatMessage> rows = fragment.provider.getDataSource();
        fragment.loadMessages(rows.isEmpty() ? null : rows.get(0).getTimMessage());
    }

    /**
     * The new-message tip scrolls to the latest message.
     */
    public static void onFooterClick(ChatFragment fragment, View view) {
        // Hides the tip and jumps to the last row, which holds the latest message.
        fragment.newMessageView.setVisibility(View.GONE);
        fragment.chatList.scrollToPosition(fragment.adapter.getItemCount() - 1);
    }

    /**
     * The gift notification (custom type 1000022) of a gift sent to the receiver.
     */
    public static V2TIMMessage createGiftMessage(long receiver, long giftId, int giftNum) {
        // Builds the data object; e.g. receiver 7, gift 3, count 2 gives
        // {"giftId":3,"receiver":7,"giftNum":2}, which createCustomMessage then wraps.
        JsonObject data = new JsonObject();
        data.addProperty("giftId", giftId);
        data.addProperty("receiver", receiver);
        data.addProperty("giftNum", giftNum);
        // The type is the first custom type declared by the gift provider.
        return createCustomMessage(GroupGiftSentProvider.getInstance().getCustomTypes().get(0), data);
    }

    /**
     * The sticker notification (custom type 1000020) of a sticker.
     */
    public static V2TIMMessage createStickerMessage(MoLiaoIMStickerNotify.MoLiaoIMStickerData sticker) {
        // Gson serialises the sticker object as the data, and the type is the sticker provider's
        // first custom type.
        return createCustomMessage(StickerProvider.getInstance().getCustomTypes().get(0), new Gson().toJsonTree(sticker));
    }

    private static V2TIMMessage createCustomMessage(int type, JsonElement data) {
        // The payload is {"type": type, "data": data}, encoded as UTF-8 bytes.
        JsonObject notify = new JsonObject();
        notify.addProperty("type", type);
        notify.add("data", data);
        return V2TIMManager.getMessageManager().createCustomMessage(notify.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Custom messages that no provider understands (such as call signals) are not shown.
     */
    public static List filterChatItems(ChatList recyclerView, List list) {
        // Returns a new list in the same order and leaves the input unchanged; every entry must be
        // a ChatMessage, or the cast throws.
        List<Object> shown = new ArrayList<>();
        for (Object item : list) {
            // Drops each row whose type is the SDK's custom element type; rows of any other type
            // pass.
            if (((ChatMessage) item).getMsgType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                shown.add(item);
            }
        }
        return shown;
    }
}
