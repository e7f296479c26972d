/*
 * A fragment that shows only the chats with users the user has a heartbeat with. When its view is
 * created it fetches the conversations, asks HeartbeatApi for the status of every conversation's
 * user, keeps the heartbeat users in intimateUsers and reloads the list. filterIntimacy keeps the
 * rows whose user is in that set, and until the status arrives the set is empty.
 */
package com.evdarex.sliao.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evdarex.datacenter.http.modules.business.moliao.hall.heartbeat.beans.StatusBean;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.chat.listeners.MessageCallbackAdapter;
import app.chat.listeners.MessageTipClickListener;
import app.chat.ui.MessageTipDialog;
import base.BaseFragment;
import chat.ConversationItem;
import chat.listener.Logger;
import heartbeat.HeartbeatApi;
import manager.ConversationManager;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The intimacy page of the messages tab: the chats with the users the user has a heartbeat with.
 */
public class MessageTipHelper extends BaseFragment {

    /**
     * Rebuilt on each status, since showIntimacy clears it before adding.
     */
    private final Set<Long> intimateUsers = new HashSet<>();
    private MessageListView listView;

    public static MessageTipHelper newInstance() {
        return new MessageTipHelper();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_message_intimacy;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(R.id.tv_tip).setOnClickListener(new MessageTipClickListener());
        listView = findView(R.id.rv_conversation);
        listView.setCallback(new MessageCallbackAdapter(this));
        // A row tap opens the private chat with the row's user, with isSquare false.
        listView.setRowListener((holder, item) -> holder.itemView.setOnClickListener(v -> startActivity(
                new Intent(requireContext(), PrivateChatActivity.class).putExtras(PrivateChatActivity.createArgs(item.getUserId(), false)))));
        ConversationManager.getInstance().fetchConversations()
                .flatMap(items -> {
                    // One id per conversation, in fetched order, all sent in a single status
                    // request.
                    List<Long> ids = new ArrayList<>();
                    for (ConversationItem item : items) {
                        ids.add(item.getUserId());
                    }
                    return HeartbeatApi.fetchHeartbeatStatus(ids);
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showIntimacy, ServiceLocator.get(Logger.class)::logException);
    }

    private void showIntimacy(StatusBean status) {
        intimateUsers.clear();
        // Null states leave the set empty, so the list then shows no rows.
        if (status.getStates() != null) {
            for (StatusBean.State state : status.getStates()) {
                if (state.getIsHeartbeat()) {
                    intimateUsers.add(state.getUserId());
                }
            }
        }
        // Reloads after the set is filled, so the filter sees the new users.
        listView.refresh();
    }

    /**
     * Keeps the chats with the users the user has a heartbeat with.
     */
    public static List filterIntimacy(MessageTipHelper fragment, MessageListView view, List list) {
        List<ConversationItem> shown = new ArrayList<>();
        for (Object item : list) {
            // Each item is cast to ConversationItem and order is kept: users 1, 2 and 3 with only
            // 2 and 3 in the set give rows 2 then 3.
            if (fragment.intimateUsers.contains(((ConversationItem) item).getUserId())) {
                shown.add((ConversationItem) item);
            }
        }
        return shown;
    }

    /**
     * Explains what the intimacy page is.
     */
    public static void onTipClick(View view) {
        // The view's context must be a FragmentActivity for the cast; the dialog is shown under
        // the tag message_tip.
        MessageTipDialog.newInstance().show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "message_tip");
    }
}
