package com.evdarex.sliao.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.message.PrivateChatActivity;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewCustomActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.Collections;

import app.chat.ChatApi;
import chat.ChatMessage;
import chat.image.MessageImageFragment;
import chat.listener.Logger;
import media.ImagePathResolver;
import previewmodel.ImageInfo;
import qf.AutoDisposeTransformer;
import service.ServiceLocator;

/**
 * What tapping things in the message screens opens: the customer service chat, and an image
 * message full screen.
 */
public final class MessageItemHandler {

    private static final MessageItemHandler INSTANCE = new MessageItemHandler();

    private MessageItemHandler() {
    }

    public static MessageItemHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the private chat with the customer service account. The user is the one asking, who
     * may not be logged in; then nothing opens.
     */
    public void openCustomerService(Activity activity, TUser user) {
        if (user == null) {
            return;
        }
        ChatApi.fetchCustomerService()
                .as(AutoDisposeTransformer.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity)))
                .subscribe(service -> activity.startActivity(new Intent(activity, PrivateChatActivity.class)
                        .putExtras(PrivateChatActivity.createArgs(service.getUserId(), false))),
                        ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * A tap on a message's content: an image opens full screen.
     */
    public static void onMessageThrottleClick(MessageItemHandler handler, ChatMessage message, View view) {
        handler.openImage(view, message);
    }

    private void openImage(View view, ChatMessage message) {
        ZoomMediaLoader.getInstance().init(PhotoViewCustomActivity.a_2.l());
        ArrayList<ImageInfo> images = new ArrayList<>(Collections.singletonList(
                new ImageInfo(message.getTimMessage().getMsgID(), ImagePathResolver.getOriginalPath(message))));
        view.getContext().startActivity(new Intent(view.getContext(), PhotoViewCustomActivity.class)
                .putParcelableArrayListExtra(GPreviewActivity.KEY_IMAGES, images)
                .putExtra(GPreviewActivity.KEY_FRAGMENT_CLASS, MessageImageFragment.class.getName()));
    }
}
