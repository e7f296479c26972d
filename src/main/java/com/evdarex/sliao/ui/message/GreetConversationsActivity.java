/*
 * Shows the conversations whose last message is a greeting audio, and a tap on a row opens a
 * private chat with that row's user. The list view passes every batch of conversations to
 * filterMessages, which keeps only those that pass isGreet; onRefresh does nothing.
 */
package com.evdarex.sliao.ui.message;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evdarex.sliao.ui.im2.AudioHelper;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import chat.ConversationItem;
import voicecall.VoiceCallManager;

/**
 * The chats that start with a greeting: those whose last message is a greeting audio. The main
 * conversation list leaves them to this screen.
 */
public class GreetConversationsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_greet_conversations;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        MessageListView listView = findViewById(R.id.rv_conversation);
        listView.setCallback(new MessageListView.Callback() {
            @Override
            public List filterMessages(MessageListView view, List list) {
                // Returns a new list in the given order; every entry must be a ConversationItem.
                List<ConversationItem> greets = new ArrayList<>();
                for (Object item : list) {
                    if (isGreet((ConversationItem) item)) {
                        greets.add((ConversationItem) item);
                    }
                }
                return greets;
            }

            @Override
            public void onRefresh() {
            }
        });
        // Each row bound gets a click listener that opens PrivateChatActivity for that row's user.
        listView.setRowListener((holder, item) -> holder.itemView.setOnClickListener(v -> startActivity(
                new Intent(this, PrivateChatActivity.class).putExtras(PrivateChatActivity.createArgs(item.getUserId(), false)))));
    }

    /**
     * Whether the chat's last message is a greeting audio.
     */
    public static boolean isGreet(ConversationItem item) {
        V2TIMMessage last = item.getConversation().getLastMessage();
        // A conversation with no last message, or whose last message gets no type from
        // VoiceCallManager, is not a greeting.
        Integer type = last == null ? null : VoiceCallManager.getInstance().getMessageType(last);
        // A greeting is any message whose type is in AudioHelper's list of custom message types.
        return type != null && AudioHelper.getInstance().getCustomMessageType().contains(type);
    }
}
