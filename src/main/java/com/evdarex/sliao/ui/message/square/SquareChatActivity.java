/*
 * Joins the IM group from the launching extra and attaches a ChatFragment only after the join
 * succeeds. Until then chatFragment is null, and pickUser and sendText return early. A picked
 * member is added to the input as an @ name, and its IM id is queued in atUsers. The next text
 * carries the queued ids and then clears them. Gift callbacks come from the GroupGiftSentProvider
 * singleton while this activity is resumed.
 */
package com.evdarex.sliao.ui.message.square;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.utils.IDConverterUtil;
import com.evdarex.sliao.ui.message.ChatFragment;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatManagerKit;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.chat.ChatApi;
import app.chat.messages.GroupGiftSentProvider;
import base.BaseActivity;
import chat.ChatMessage;
import chat.listener.Logger;
import manager.ConversationManager;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import voicecall.VoiceCallManager;

/**
 * The world chat: a group every user may join. Texts can @ a member picked from those who spoke;
 * a gift row's button sends the same gift again.
 */
public class SquareChatActivity extends BaseActivity implements GroupGiftSentProvider.GiftSendListener {

    private static final String KEY_IM_ID = "im_id";

    private String groupId;
    private ChatFragment chatFragment;
    private EditText inputView;
    /**
     * IM ids picked for mention since the last send, in pick order; picking the same member twice
     * adds the id twice.
     */
    private final List<String> atUsers = new ArrayList<>();
    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires. Only the presence of data is checked: SquareUserListActivity sets a result only on
     * a row tap, so backing out returns no data and nothing is added.
     */
    private final ActivityResultLauncher<Intent> userPicker =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getData() != null) {
                    onUserPicked(result.getData().getParcelableExtra(SquareUserListActivity.KEY_USER));
                }
            });

    /**
     * The arguments for the world chat's group.
     */
    public static Bundle createArgs(String imId) {
        Bundle args = new Bundle();
        args.putString(KEY_IM_ID, imId);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_square_chat;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    /**
     * The gift rows' buttons act on the chat in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GroupGiftSentProvider.getInstance().setListener(this);
    }

    @Override
    protected void onPause() {
        GroupGiftSentProvider.getInstance().setListener(null);
        super.onPause();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra(KEY_IM_ID);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        inputView = findViewById(R.id.et_input);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_members).setOnClickListener(v -> pickUser());
        findViewById(R.id.btn_send).setOnClickListener(v -> sendText());
        // On failure the error description is logged and the screen closes, so no chat is shown
        // for a group that was not joined.
        VoiceCallManager.getInstance().joinGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The callback can arrive after the user has left; no fragment is added to a
                // finishing activity.
                if (!isFinishing()) {
                    chatFragment = ChatFragment.newInstance(groupId);
                    // commitNow attaches the fragment at once, so it is in place by the time
                    // chatFragment is read.
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_chat, chatFragment).commitNow();
                }
            }

            @Override
            public void onError(int code, String desc) {
                ServiceLocator.get(Logger.class).error(desc);
                finish();
            }
        });
    }

    /**
     * Picks a member to @ from those who spoke in the chat so far.
     */
    private void pickUser() {
        if (chatFragment == null) {
            return;
        }
        // A LinkedHashSet drops repeat senders and keeps first-seen order: rows from users 5,
        // self, 7 and 5 give the ids [5, 7].
        Set<Long> ids = new LinkedHashSet<>();
        for (ChatMessage row : ChatManagerKit.getInstance().<ChatMessage>getCurrentProvider().getDataSource()) {
            if (!row.isSelf()) {
                ids.add(row.getUserId());
            }
        }
        // Null entries from the lookup are dropped, so the picker can list fewer users than there
        // were ids.
        ArrayList<TUser> users = new ArrayList<>();
        for (TUser user : ConversationManager.getInstance().getUsers(new ArrayList<>(ids))) {
            if (user != null) {
                users.add(user);
            }
        }
        userPicker.launch(new Intent(this, SquareUserListActivity.class).putExtras(SquareUserListActivity.createArgs(users)));
    }

    private void onUserPicked(TUser user) {
        atUsers.add(IDConverterUtil.getIMIdByUserId(user.getUserId()));
        inputView.append("@" + user.getShowName() + " ");
    }

    private void sendText() {
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text) || chatFragment == null) {
            return;
        }
        // A copy of the ids goes into the message, so clearing atUsers below does not change what
        // was sent.
        chatFragment.sendMessage(V2TIMManager.getMessageManager().createTextAtMessage(text, new ArrayList<>(atUsers)));
        atUsers.clear();
        inputView.setText("");
    }

    /**
     * Pays for the gift, then tells the chat who got it.
     */
    @Override
    public void sendGift(long targetUserId, long giftId, int giftNum, boolean withDanmu) {
        // The gift message is posted only after the payment call succeeds. A failed payment is
        // logged and nothing appears in the chat. AutoDispose ends the subscription at the
        // matching lifecycle event.
        ChatApi.sendGift(targetUserId, giftId, giftNum)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(paid -> chatFragment.sendMessage(ChatFragment.createGiftMessage(targetUserId, giftId, giftNum)),
                        ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * A tap on a gift's receiver opens the private chat with them.
     */
    @Override
    public void openProfile(long targetUserId) {
        startActivity(new Intent(this, com.evdarex.sliao.ui.message.PrivateChatActivity.class)
                .putExtras(com.evdarex.sliao.ui.message.PrivateChatActivity.createArgs(targetUserId, true)));
    }
}
