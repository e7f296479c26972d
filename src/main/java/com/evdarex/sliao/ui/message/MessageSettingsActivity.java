/*
 * A fragment that builds the messages tab: fixed entries for notices, interactions, greetings, the
 * world chat, help and settings, each opening its screen through a static handler, above a
 * MessageListView of private chats. The list's filter pulls the notice chat and greeting chats out
 * of the rows and turns them into the notice and greeting badges, so each list reload also updates
 * those badges. Events on the ConversationManager bus reload the list or set the interaction badge
 * while the view exists, and the interaction count is also fetched on each resume. Sideways flings
 * on the list go to the GestureCallback given to newInstance, and the world chat's line follows
 * TalriVexManager's text.
 */
package com.evdarex.sliao.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.ui.message.square.SquareChatActivity;
import com.evdarex.sliao.ui.widget.MsgOptPopup;
import com.tencent.imsdk.v2.V2TIMManager;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.cache.InteractiveCache;
import app.chat.listeners.MessageSettingsOpenChatClick;
import app.chat.listeners.GestureCallback;
import app.chat.listeners.MessageSettingsNoticesClickHandler;
import app.chat.listeners.MessageSettingsInteractionsClickHandler;
import app.chat.listeners.MessageSettingsGreetingsClickHandler;
import app.chat.listeners.MessageSettingsWorldChatClickHandler;
import app.chat.listeners.MessageHelperClickListener;
import app.chat.listeners.MessageSettingsClickListener;
import app.gesture.GestureListenerAdapter;
import app.navigation.ActivityRouter;
import app.model.holder.ConversationTotalUnreadNumChangedEvent;
import app.model.holder.InteractiveUnreadNumChangedEvent;
import app.talrivex.TalriVexManager;
import base.BaseFragment;
import chat.ChatItem;
import chat.ConversationItem;
import chat.listener.Logger;
import event.BannerChangedEvent;
import event.CustomConversationsChangedEvent;
import event.MoLiaoMessageTasksChangedEvent;
import event.QmdEvent;
import event.SystemNotifyUnreadNumChangedEvent;
import manager.ConfigManager;
import manager.ConversationManager;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The conversation list of the messages tab: entries for notices, interactions, greetings, the
 * world chat and the chat helper above the user's private chats.
 */
public class MessageSettingsActivity extends BaseFragment {

    /**
     * Set only through newInstance, and read when the view is created to build the fling detector.
     */
    private GestureCallback swipeCallback;
    private MessageListView listView;
    private TextView noticeUnreadView;
    private TextView interactionUnreadView;
    private TextView greetCountView;
    /**
     * Shows the world chat's latest text from TalriVexManager.
     */
    private TextView squareNoticeView;

    /**
     * The callback hears sideways flings on the list: onSwipeEnd towards the next page,
     * onSwipeStart towards the previous one.
     */
    public static MessageSettingsActivity newInstance(GestureCallback swipeCallback) {
        MessageSettingsActivity fragment = new MessageSettingsActivity();
        fragment.swipeCallback = swipeCallback;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_conversation_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noticeUnreadView = findView(R.id.tv_notice_unread);
        interactionUnreadView = findView(R.id.tv_interaction_unread);
        greetCountView = findView(R.id.tv_greet_count);
        squareNoticeView = findView(R.id.tv_square_notice);
        findView(R.id.ll_notice).setOnClickListener(new MessageSettingsNoticesClickHandler(this));
        findView(R.id.ll_interaction).setOnClickListener(new MessageSettingsInteractionsClickHandler(this));
        findView(R.id.ll_greet).setOnClickListener(new MessageSettingsGreetingsClickHandler(this));
        findView(R.id.ll_square).setOnClickListener(new MessageSettingsWorldChatClickHandler(this));
        findView(R.id.iv_help).setOnClickListener(new MessageHelperClickListener());
        findView(R.id.iv_settings).setOnClickListener(new MessageSettingsClickListener(this));
        listView = findView(R.id.rv_conversation);
        // The filter delegates to filterConversations; onRefresh has nothing to do here.
        listView.setCallback(new MessageListView.Callback() {
            @Override
            public List filterMessages(MessageListView view, List list) {
                return filterConversations(list);
            }

            @Override
            public void onRefresh() {
            }
        });
        // Each bound row gets its click and long-press handlers from onRowBound.
        listView.setRowListener(this::onRowBound);
        GestureDetector swipes = new GestureDetector(requireContext(), new GestureListenerAdapter(swipeCallback));
        // The detector's result is returned as the listener's, so an event it reports as handled
        // does not reach the list's own touch handling.
        listView.setOnTouchListener((v, event) -> swipes.onTouchEvent(event));
        // The listener shows each new world-chat text and the next line shows the text already
        // held; onDestroyView clears the listener so it stops writing to this view.
        TalriVexManager.getInstance().setListener(squareNoticeView::setText);
        squareNoticeView.setText(TalriVexManager.getInstance().getText());
        // The world chat's notices (an @ of the user, a gift to the user) come from its group.
        ConfigManager.getInstance().observeConfig()
                .flatMap(config -> TalriVexManager.getInstance().observeJoin())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(joined -> {
                }, ServiceLocator.get(Logger.class)::logException);
        // Registered only after every view field is set, because the handlers write to the badges
        // and the list; onDestroyView unregisters it.
        ConversationManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on each resume. The scope given without an event ends the request at the
        // matching pause, and observeOn puts the result on the main thread because it sets a view.
        InteractiveCache.getInstance().fetchUnreadCount()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showInteractionUnread, ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    public void onDestroyView() {
        // Unregistering and clearing the listener here pair with onViewCreated, so nothing writes
        // to views of a destroyed layout.
        ConversationManager.getInstance().getEventBus().unregister(this);
        TalriVexManager.getInstance().setListener(null);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractiveUnreadNumChanged(InteractiveUnreadNumChangedEvent event) {
        showInteractionUnread(event.num);
    }

    /**
     * The unread counts of the chats changed: the rows show them anew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationTotalUnreadNumChanged(ConversationTotalUnreadNumChangedEvent event) {
        // A reload reruns filterConversations too, so the notice and greeting badges change along
        // with the rows.
        listView.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomConversationsChangedEventUnreadNumChanged(CustomConversationsChangedEvent event) {
        // A change to the custom conversations reloads the list as well.
        listView.refresh();
    }

    /**
     * The system notices' unread count changed: the notice badge shows it anew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNotifyUnreadNumChanged(SystemNotifyUnreadNumChangedEvent event) {
        // The notice badge is computed by filterConversations from the notice chat's unread count,
        // so a list reload is what updates it.
        listView.refresh();
    }

    // The entries below have no view on this list (message tasks, banner, Qmd); the bus names
    // them for this screen.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoMessageTasksChangedEvent(MoLiaoMessageTasksChangedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerChangedEvent(BannerChangedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQmdEvent(QmdEvent event) {
    }

    /**
     * Zero hides the badge; any other number is shown as is with no cap, so 120 shows "120".
     */
    private void showInteractionUnread(int num) {
        interactionUnreadView.setText(String.valueOf(num));
        interactionUnreadView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The notice chat and the greetings have their own entries; the list shows the other chats.
     */
    private List<ConversationItem> filterConversations(List<ConversationItem> items) {
        List<ConversationItem> shown = new ArrayList<>();
        int noticeUnread = 0;
        int greets = 0;
        // Each item lands in exactly one bucket: the notice chat gives only its unread count,
        // greeting chats are counted, and everything else is shown in fetched order. For example,
        // a notice chat with 3 unread, two greetings and one other chat give a notice badge of 3,
        // a greeting badge of 2 and one row.
        for (ConversationItem item : items) {
            if (item.getUserId() == MessageNoticeActivity.NOTICE_USER_ID) {
                // If the notice chat appears more than once the last one's count is kept; with
                // none, the badge stays at 0 and hidden.
                noticeUnread = item.getConversation().getUnreadCount();
            } else if (GreetConversationsActivity.isGreet(item)) {
                greets++;
            } else {
                shown.add(item);
            }
        }
        // Setting the badges here, as part of the filter, keeps them in step with each list
        // reload.
        noticeUnreadView.setText(String.valueOf(noticeUnread));
        noticeUnreadView.setVisibility(noticeUnread > 0 ? View.VISIBLE : View.GONE);
        greetCountView.setText(String.valueOf(greets));
        greetCountView.setVisibility(greets > 0 ? View.VISIBLE : View.GONE);
        return shown;
    }

    private void onRowBound(BaseViewHolder holder, ConversationItem item) {
        // Set on every bind because holders are reused; the new listener replaces the one left by
        // the previous item.
        holder.itemView.setOnClickListener(new MessageSettingsOpenChatClick(this, item, holder.itemView));
        holder.itemView.setOnLongClickListener(v -> showRowOptions(item, v));
    }

    /**
     * A long press on a chat offers to mark it read or to delete it.
     */
    private boolean showRowOptions(ConversationItem item, View anchor) {
        // Returning true below consumes the long press, so the row's click does not also fire.
        MsgOptPopup popup = new MsgOptPopup(requireContext());
        popup.setOptionCallback(new MsgOptPopup.OptionCallback() {
            @Override
            public void onMarkRead() {
                // The read mark is sent with no callback, so its result is not heard here.
                V2TIMManager.getMessageManager().markC2CMessageAsRead(item.getConversation().getUserID(), null);
            }

            @Override
            public void onDelete() {
                V2TIMManager.getConversationManager().deleteConversation(item.getConversation().getConversationID(), null);
                // The list reloads right after the delete request is sent, without waiting for its
                // result.
                listView.refresh();
            }
        });
        popup.showAsDropDown(anchor);
        return true;
    }

    /**
     * A tap on a chat opens it.
     */
    public static void onMenuActionD(MessageSettingsActivity fragment, ChatItem item, View itemView, View view) {
        // Opens the chat with the row's user, passing false as the last argument.
        ActivityRouter.getInstance().openPrivateChat(fragment.requireActivity(), item.getUserId(), false);
    }

    /**
     * The notices entry opens the notices.
     */
    public static void onNoticesClick(MessageSettingsActivity fragment, View view) {
        fragment.startActivity(new Intent(fragment.requireContext(), MessageNoticeActivity.class));
    }

    /**
     * The interactions entry opens the interactions.
     */
    public static void onInteractionsClick(MessageSettingsActivity fragment, View view) {
        fragment.startActivity(new Intent(fragment.requireContext(), MessageInteractionActivity.class));
    }

    /**
     * The greetings entry opens the greetings.
     */
    public static void onGreetingsClick(MessageSettingsActivity fragment, View view) {
        fragment.startActivity(new Intent(fragment.requireContext(), GreetConversationsActivity.class));
    }

    /**
     * The world-chat entry opens the world chat, once the config that names its room is known.
     */
    public static void onWorldChatClick(MessageSettingsActivity fragment, View view) {
        // Each click subscribes to the config and takes the room from its getTalriVexRoom; the
        // subscription ends at the fragment lifecycle event that matches the state current at the
        // click.
        ConfigManager.getInstance().observeConfig()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment)))
                .subscribe(config -> fragment.startActivity(new Intent(fragment.requireContext(), SquareChatActivity.class)
                        .putExtras(SquareChatActivity.createArgs(config.getTalriVexRoom()))),
                        ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The settings entry opens the new-message settings.
     */
    public static void onSettingsClick(MessageSettingsActivity fragment, View view) {
        ActivityRouter.getInstance().openNewMessageSettings(fragment.requireActivity());
    }

    public static void onHelpClick(View view) {
        // Uses the view's own context, so no fragment is needed.
        view.getContext().startActivity(new Intent(view.getContext(), MessageHelpActivity.class));
    }
}
