package com.evdarex.sliao.util;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.message.PrivateChatActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.chat.ChatApi;
import chat.listener.Logger;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * Opens the customer service chat.
 */
public final class MessageItemHandler {

    private static final MessageItemHandler INSTANCE = new MessageItemHandler();

    private MessageItemHandler() {
    }

    public static MessageItemHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the private chat with the customer service account. The user is the one asking; the
     * mine tab's entry passes none, and the chat opens all the same.
     */
    public void openCustomerService(Activity activity, TUser user) {
        ChatApi.fetchCustomerService()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity)))
                .subscribe(service -> activity.startActivity(new Intent(activity, PrivateChatActivity.class)
                        .putExtras(PrivateChatActivity.createArgs(service.getUserId(), false))),
                        ServiceLocator.get(Logger.class)::logException);
    }
}
