package com.evdarex.sliao.ui.main.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.utils.IDConverterUtil;
import com.evdarex.sliao.ui.message.MessageNoticeActivity;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.uber.autodispose.android.ViewScopeProvider;
import com.xiangsi.live.R;

import java.util.Collections;

import app.media.ImageLoader;
import app.navigation.ActivityRouter;
import chat.listener.Logger;
import handler.FloatingHandler;
import manager.ConversationManager;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import ui.floating.UserMessageFloatingClick;

/**
 * The bubble the main screen floats when a private message arrives: the sender and the message,
 * for a few seconds. A tap opens the chat with the sender, or the notices for a system notice.
 */
public class MainUserMessageFloating extends FrameLayout {

    private static final long SHOW_MILLIS = 5000;

    private final FloatingHandler handler = new FloatingHandler();
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView messageView;
    private long userId;

    private final V2TIMAdvancedMsgListener messageListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (msg.getGroupID() == null && msg.getTextElem() != null) {
                show(msg);
            }
        }
    };

    public MainUserMessageFloating(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.app_widget_user_message_floating, this);
        avatarView = findViewById(R.id.iv_floating_avatar);
        nameView = findViewById(R.id.tv_floating_name);
        messageView = findViewById(R.id.tv_floating_message);
        setVisibility(GONE);
        setOnClickListener(new UserMessageFloatingClick(this, handler));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener);
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void show(V2TIMMessage msg) {
        userId = IDConverterUtil.getUserIdByIMId(msg.getSender());
        TUser user = ConversationManager.getInstance().getUsers(Collections.singletonList(userId)).get(0);
        nameView.setText(userId == MessageNoticeActivity.NOTICE_USER_ID ? getContext().getString(R.string.app_chat_notice_title) : "");
        avatarView.setImageResource(R.drawable.app_mine_user_icon);
        if (user != null) {
            showSender(user);
        } else if (userId != MessageNoticeActivity.NOTICE_USER_ID) {
            ConversationManager.getInstance().fetchUsers(Collections.singletonList(userId))
                    .as(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                    .subscribe(users -> {
                        if (!users.isEmpty() && users.get(0).getUserId() == userId) {
                            showSender(users.get(0));
                        }
                    }, ServiceLocator.get(Logger.class)::logException);
        }
        messageView.setText(msg.getTextElem().getText());
        setVisibility(VISIBLE);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> setVisibility(GONE), SHOW_MILLIS);
    }

    private void showSender(TUser user) {
        nameView.setText(user.getShowName());
        ImageLoader.getInstance().loadAvatar(getContext(), user.getPortrait(), avatarView, null);
    }

    public static void onFloatingClick(MainUserMessageFloating floating, FloatingHandler handler, View view) {
        handler.removeCallbacksAndMessages(null);
        floating.setVisibility(GONE);
        Activity activity = (Activity) floating.getContext();
        if (floating.userId == MessageNoticeActivity.NOTICE_USER_ID) {
            ActivityRouter.getInstance().openMessageNotice(activity);
        } else {
            ActivityRouter.getInstance().openPrivateChat(activity, floating.userId, false);
        }
    }
}
