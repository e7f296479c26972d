/*
 * Runs a family's group chat screen. The family detail from the account service sets the title and
 * decides whether the input can be used, and the first detail to arrive starts loading the senders
 * and the last 20 IM messages. Incoming group messages come through messageListener and outgoing
 * ones through sendText or sendGift; all of them reach the list through addMessage. MessageAdapter
 * reads the senders map, filled from the members and up to 50 visitors, to name and draw each row,
 * and the map is reloaded whenever a message arrives from an id it doesn't hold. Gifts take two
 * steps: the receivers come back in onActivityResult, then GiftSendDialog reports the chosen gift
 * through onGiftChosen.
 */
package com.evdarex.sliao.ui.message.family;

import app.navigation.ActivityRouter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.utils.IDConverterUtil;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.ui.message.ChatFragment;
import com.evdarex.sliao.ui.widget.GiftSendDialog;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.chat.ChatApi;
import app.chat.messages.GiftSentViewHolder;
import app.chat.messages.GroupGiftSentMessage;
import app.chat.messages.GroupGiftSentProvider;
import app.chat.ui.GiftNumInputDialog;
import app.family.listeners.FamilyActions;
import app.family.listeners.FamilyChatBackClick;
import app.family.listeners.FamilyChatMoreClick;
import app.family.listeners.FamilyChatGiftClick;
import app.family.listeners.FamilyChatRankClick;
import app.family.listeners.FamilyChatMemberClick;
import app.family.listeners.FamilyChatAvatarClickListener;
import app.family.listeners.FamilyChatContentClickListener;
import app.family.listeners.FamilyChatResendClickListener;
import app.family.listeners.FamilyChatNicknameClickListener;
import app.family.visitor.FamilyVisitorApi;
import app.media.ImageLoader;
import app.model.holder.MoLiaoFamilyInfoChangedEvent;
import base.BaseActivity;
import chat.ChatMessage;
import chat.listener.Logger;
import manager.AccountApi;
import manager.ConfigManager;
import message.Factory;
import model.FamilyData;
import model.FamilyItems;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * 家族聊天: the family's group chat over the IM. Members and visitors read and send texts (a visitor
 * only while the family lets visitors speak); a message's sender opens on a tap of the avatar, a
 * tap of the nickname mentions the sender, a tap of the text copies it, and a message the IM
 * refused is sent again from its mark. The bar opens the settings, the gift receivers, the rank
 * and the members; the picked receivers get the gift chosen in the gift panel, which the group
 * sees as gift rows.
 */
public class FamilyChatActivity extends BaseActivity implements GiftNumInputDialog.GiftNumListener, GiftSendDialog.Listener,
        GroupGiftSentProvider.GiftSendListener {
    public static final String FAMILY_ID_KEY = FamilyChatActivity.class.getName() + ".familyId";
    public static final String NAME_KEY = FamilyChatActivity.class.getName() + ".name";
    /**
     * Request code for the receiver picker; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int REQUEST_GIFT_RECEIVERS = 1;

    public long familyId;
    public String name;
    public FamilyData family;
    public TextView titleView;
    public EditText inputView;
    public RecyclerView messageList;
    public MessageAdapter adapter;
    /**
     * Holds the IM ids of users mentioned in the text being typed. sendText copies them into the
     * message and then empties the list, and onNicknameClick never adds the same id twice.
     */
    public final List<String> atUsers = new ArrayList<>();
    /** The members and visitors, by user id, whose names and avatars the rows show. */
    public final Map<Long, TUser> senders = new HashMap<>();
    /** The members the next gift goes to. */
    public ArrayList<TUser> giftReceivers = new ArrayList<>();
    /**
     * Added in initView and removed in onRelease. It sees every new message the IM delivers, so it
     * keeps only those sent to this family's group.
     */
    public final V2TIMAdvancedMsgListener messageListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Until the family detail arrives, family is null and incoming messages are dropped,
            // because the group id isn't known yet.
            if (family != null && family.getImGroupId().equals(msg.getGroupID())) {
                // A sender not known yet has joined or visited since the senders loaded.
                if (!senders.containsKey(IDConverterUtil.getUserIdByIMId(msg.getSender()))) {
                    // loadSenders reloads both lists and redraws. The message below is added at
                    // once, so its row shows the numeric id until those lists return.
                    loadSenders();
                }
                addMessage(Factory.create(msg));
                // The whole group is marked read, since the message is being shown on screen.
                V2TIMManager.getMessageManager().markGroupMessageAsRead(msg.getGroupID(), null);
            }
        }
    };

    public static Bundle createArguments(long familyId, String name) {
        Bundle arguments = new Bundle();
        arguments.putLong(FAMILY_ID_KEY, familyId);
        arguments.putString(NAME_KEY, name);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_family_chat;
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
        // Cleared before super.onPause so that gift-row actions stop reaching a chat that is no
        // longer in front.
        GroupGiftSentProvider.getInstance().setListener(null);
        super.onPause();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Falls back to 0 when the extra is missing.
        familyId = getIntent().getLongExtra(FAMILY_ID_KEY, 0);
        name = getIntent().getStringExtra(NAME_KEY);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.tv_back).setOnClickListener(new FamilyChatBackClick(this));
        findViewById(R.id.tv_more).setOnClickListener(new FamilyChatMoreClick(this));
        findViewById(R.id.iv_gift).setOnClickListener(new FamilyChatGiftClick(this));
        findViewById(R.id.tv_rank).setOnClickListener(new FamilyChatRankClick(this));
        findViewById(R.id.tv_member).setOnClickListener(new FamilyChatMemberClick(this));
        titleView = findViewById(R.id.tv_title);
        // The name from the intent shows until bindFamily replaces it with the name from the
        // server.
        titleView.setText(name);
        inputView = findViewById(R.id.et_input);
        findViewById(R.id.btn_send).setOnClickListener(v -> sendText());
        adapter = new MessageAdapter(this);
        messageList = findViewById(R.id.rv_message);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(adapter);
        // The IM listener and the event bus registration are undone together in onRelease; keeping
        // each pair matched stops either from holding on to a finished activity.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener);
        VoiceSocialApplication.getEventBus().register(this);
        loadFamily();
    }

    @Override
    public void onRelease() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener);
        VoiceSocialApplication.getEventBus().unregister(this);
    }

    /**
     * Loads the family: its name, the user's place and whether visitors may speak. The first load
     * also shows the latest messages.
     */
    public void loadFamily() {
        AccountApi.getInstance().getFamilyDetail(familyId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::bindFamily, ServiceLocator.get(Logger.class)::logException);
    }

    private void bindFamily(FamilyData family) {
        // family is null only before the first answer. Later reloads, from
        // onMoLiaoFamilyInfoChanged, therefore refresh the bar and the input without loading the
        // history again, which would add the same messages twice.
        boolean first = this.family == null;
        this.family = family;
        titleView.setText(family.getName());
        // A user with no role is a visitor, and a visitor is muted only when the family forbids
        // visitors to speak. Example: a null role with the flag set disables the input and shows
        // the no-chat hint; any role keeps the input enabled.
        boolean mute = family.getRole() == null && family.isProhibitVisitorSpiking();
        inputView.setEnabled(!mute);
        inputView.setHint(mute ? R.string.app_family_visitor_no_chat : R.string.app_family_input_hint);
        if (first) {
            loadSenders();
            // Gift rows name their gift from the config, so it is loaded before the messages.
            if (ConfigManager.getInstance().getConfig() != null) {
                loadMessages();
            } else {
                // Otherwise loadMessages waits until the config observable emits.
                ConfigManager.getInstance().observeConfig()
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(config -> loadMessages(), ServiceLocator.get(Logger.class)::logException);
            }
        }
    }

    /**
     * Loads the members and then the visitors, whose names and avatars the rows show.
     */
    public void loadSenders() {
        AccountApi.getInstance().getFamilyMembers(familyId, "")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(members -> {
                    // Entries are put and never removed. The member and visitor requests run side
                    // by side and either may finish first; a user who is in both lists ends up
                    // with the entry that arrived last.
                    for (FamilyItems.FamilyItem member : members.getItems()) {
                        senders.put(member.getUser().getUserId(), member.getUser());
                    }
                    adapter.notifyDataSetChanged();
                }, ServiceLocator.get(Logger.class)::logException);
        // Asks for page 1 with 50 per page. A visitor beyond these who is not also a member shows
        // up by numeric id.
        FamilyVisitorApi.fetchVisitorList(familyId, 1, 50)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(visitors -> {
                    for (TUser visitor : visitors.getVisitors()) {
                        senders.put(visitor.getUserId(), visitor);
                    }
                    adapter.notifyDataSetChanged();
                }, ServiceLocator.get(Logger.class)::logException);
    }

    private void loadMessages() {
        // Asks for the 20 latest messages of the group; passing null as the last message means
        // starting from the newest.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(family.getImGroupId(), 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                // The history arrives newest first. A reversed copy is added so that the newest
                // message ends at the bottom, where addMessage scrolls. Example: [c, b, a] is
                // added as a, b, c.
                List<V2TIMMessage> oldestFirst = new ArrayList<>(messages);
                Collections.reverse(oldestFirst);
                for (V2TIMMessage message : oldestFirst) {
                    addMessage(Factory.create(message));
                }
                V2TIMManager.getMessageManager().markGroupMessageAsRead(family.getImGroupId(), null);
            }

            @Override
            public void onError(int code, String desc) {
                // Only the description is logged, and the list stays without history.
                ServiceLocator.get(Logger.class).error(desc);
            }
        });
    }

    /**
     * Shows the message at the bottom.
     */
    public void addMessage(ChatMessage message) {
        adapter.addData(message);
        // The last row sits at index count − 1; with 5 rows it scrolls to 4.
        messageList.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void sendText() {
        String text = inputView.getText().toString().trim();
        // Text that is only whitespace is dropped. Nothing is sent before the family, and so its
        // group id, has loaded; in that case the input keeps its text.
        if (TextUtils.isEmpty(text) || family == null) {
            return;
        }
        // A copy of atUsers is handed in because the list is cleared on the next line.
        ChatMessage message = Factory.create(V2TIMManager.getMessageManager().createTextAtMessage(text, new ArrayList<>(atUsers)));
        atUsers.clear();
        inputView.setText("");
        // The message is shown before it is sent, so it appears at once, carrying the sending
        // status that send sets.
        addMessage(message);
        send(message);
    }

    /**
     * Sends the message to the family's group; a refused message shows its resend mark.
     */
    public void send(ChatMessage message) {
        // The status is set before the call, so a resend from a failed row also goes back through
        // sending. The adapter's constants mark sending and failure, and ChatMessage's constant
        // marks sent.
        message.setStatus(MessageAdapter.STATUS_SENDING);
        // Sent to the group with no single receiver, at default priority, and not limited to users
        // who are online.
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), null, family.getImGroupId(),
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        message.setStatus(ChatMessage.STATUS_SENT);
                        // The whole list is redrawn, since the row's position isn't tracked.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        message.setStatus(MessageAdapter.STATUS_SEND_FAIL);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing intent leaves giftReceivers as it was.
        if (requestCode == REQUEST_GIFT_RECEIVERS && resultCode == RESULT_OK && data != null) {
            giftReceivers = data.getParcelableArrayListExtra(FamilySendGiftUserListActivity.USER_LIST_KEY);
            // If nobody was picked, no gift panel opens. The picked list stays in giftReceivers
            // and is passed back to the picker on the next gift tap.
            if (!giftReceivers.isEmpty()) {
                // Tagged "gift" so that onGiftNumConfirmed can find the panel again.
                GiftSendDialog.newInstance(GiftSendDialog.SCENE_CHAT, null, null).show(getSupportFragmentManager(), "gift");
            }
        }
    }

    @Override
    public void onGiftNumInput() {
        // Opens over the gift panel; the panel stays open and receives the count in
        // onGiftNumConfirmed through its tag.
        GiftNumInputDialog.newInstance().show(getSupportFragmentManager(), "gift_num");
    }

    @Override
    public void onGiftNumConfirmed(GiftNumInputDialog dialog, int num) {
        ((GiftSendDialog) getSupportFragmentManager().findFragmentByTag("gift")).setGiftNum(num);
    }

    /**
     * Each picked member gets the gift chosen, in the count asked.
     */
    @Override
    public void onGiftChosen(long giftId, int num) {
        // Each receiver gets its own payment and its own group message. Example: three receivers
        // and num 2 make three sendGift calls, each for 2.
        for (TUser receiver : giftReceivers) {
            sendGift(receiver.getUserId(), giftId, num, true);
        }
    }

    /**
     * Pays for the gift, then tells the group.
     */
    @Override
    public void sendGift(long targetUserId, long giftId, int giftNum, boolean withDanmu) {
        // The group message is built and sent only after the payment succeeds. A failed payment is
        // only logged, and nothing appears in the chat.
        ChatApi.sendGift(targetUserId, giftId, giftNum)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(paid -> {
                    // The gift row is added here and sent through send, so it goes through the
                    // same sending, sent and failed states as a text.
                    ChatMessage message = Factory.create(ChatFragment.createGiftMessage(targetUserId, giftId, giftNum));
                    addMessage(message);
                    send(message);
                }, ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    public void openProfile(long targetUserId) {
        FamilyActions.openUserHome(this, targetUserId);
    }

    /**
     * The family's name or the user's place in it changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoFamilyInfoChanged(MoLiaoFamilyInfoChangedEvent event) {
        // Reloads the detail. bindFamily finds family already set, so only the title and the input
        // are refreshed.
        loadFamily();
    }

    public static void onBackClick(FamilyChatActivity activity, View view) {
        activity.finish();
    }

    public static void onMoreClick(FamilyChatActivity activity, View view) {
        ActivityRouter.getInstance().openFamilySettings(activity, activity.familyId);
    }

    /**
     * Picks the members the gift goes to.
     */
    public static void onGiftClick(FamilyChatActivity activity, View view) {
        // The current receivers are passed to the picker, and its answer comes back in
        // onActivityResult under REQUEST_GIFT_RECEIVERS.
        ActivityRouter.getInstance().openFamilySendGiftUserList(activity, REQUEST_GIFT_RECEIVERS, activity.familyId, activity.giftReceivers);
    }

    public static void onRankClick(FamilyChatActivity activity, View view) {
        ActivityRouter.getInstance().openFamilyRankList(activity, activity.familyId);
    }

    public static void onMemberClick(FamilyChatActivity activity, View view) {
        ActivityRouter.getInstance().openFamilyMemberList(activity, activity.familyId, false, false);
    }

    /**
     * The chat's messages, one row each: the sender's avatar and nickname and the text (or the
     * gift row of a gift), on the right for the user's own messages.
     */
    public static class MessageAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {
        /** ChatMessage statuses of a message on its way and of one the IM refused. */
        public static final int STATUS_SENDING = 1;
        /**
         * These are the values that send sets and that the resend mark checks; STATUS_SENT comes
         * from ChatMessage instead.
         */
        public static final int STATUS_SEND_FAIL = 3;

        public final FamilyChatActivity activity;

        public MessageAdapter(FamilyChatActivity activity) {
            super(R.layout.app_item_family_message);
            this.activity = activity;
        }

        @Override
        protected void convert(BaseViewHolder holder, ChatMessage message) {
            // sender is null until the sender lists arrive, or when the sender is in neither list.
            // The row then shows the numeric id and loads a null avatar path.
            TUser sender = activity.senders.get(message.getUserId());
            // Right-to-left layout mirrors the row for the user's own messages, so one item layout
            // serves both sides.
            holder.itemView.setLayoutDirection(message.isSelf() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            ImageLoader.getInstance().loadAvatar(activity, sender == null ? null : sender.getPortrait(), holder.getView(R.id.iv_avatar), null);
            holder.setText(R.id.tv_nickname, nickname(message, sender));
            V2TIMMessage timMessage = message.getTimMessage();
            // Only text messages show text; any other type gets an empty string.
            holder.setText(R.id.tv_content, timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT ? timMessage.getTextElem().getText() : "");
            // Gift rows hide the text view and show the gift view in its place.
            holder.setGone(R.id.tv_content, message instanceof GroupGiftSentMessage);
            FrameLayout giftLayout = holder.getView(R.id.fl_gift);
            // Rows are recycled, so a gift view left over from an earlier message is removed
            // first.
            giftLayout.removeAllViews();
            if (message instanceof GroupGiftSentMessage) {
                GroupGiftSentMessage gift = (GroupGiftSentMessage) message;
                // The receiver is named from the members and visitors loaded.
                gift.setReceiver(activity.senders.getOrDefault(gift.getReceiver().getUserId(), gift.getReceiver()));
                // A new gift view is made on every bind by the shared provider, whose listener is
                // the chat that is in front.
                GiftSentViewHolder giftRow = GroupGiftSentProvider.getInstance().createViewHolder(giftLayout);
                GroupGiftSentProvider.getInstance().bind(giftRow, gift, holder.getLayoutPosition(), Collections.emptyList());
                giftLayout.addView(giftRow.itemView);
            }
            // The resend mark shows only on messages the IM refused.
            holder.setGone(R.id.tv_resend, message.getStatus() != STATUS_SEND_FAIL);
            // Listeners are replaced on every bind so that a recycled view acts on the message it
            // now shows.
            holder.getView(R.id.iv_avatar).setOnClickListener(new FamilyChatAvatarClickListener(this, message));
            holder.getView(R.id.tv_content).setOnClickListener(new FamilyChatContentClickListener(this, message));
            holder.getView(R.id.tv_resend).setOnClickListener(new FamilyChatResendClickListener(this, message));
            holder.getView(R.id.tv_nickname).setOnClickListener(new FamilyChatNicknameClickListener(this, message));
        }

        private static String nickname(ChatMessage message, TUser sender) {
            // Example: an unknown sender with id 1001 is shown as "1001".
            return sender == null ? String.valueOf(message.getUserId()) : sender.getShowName();
        }

        public static void onAvatarClick(MessageAdapter adapter, ChatMessage message, View view) {
            FamilyActions.openUserHome(adapter.activity, message.getUserId());
        }

        /**
         * Copies the text.
         */
        public static void onContentClick(MessageAdapter adapter, ChatMessage message, View view) {
            // The clicked view is the text view, so the text it shows is what gets copied.
            ClipboardUtils.copyText(((TextView) view).getText());
            ServiceLocator.get(Logger.class).showToast(R.string.app_mine_copy_text);
        }

        public static void onResendClick(MessageAdapter adapter, ChatMessage message, View view) {
            // send sets the sending status, and the redraw hides the resend mark at once.
            adapter.activity.send(message);
            adapter.notifyDataSetChanged();
        }

        /**
         * Mentions the sender in the text being written.
         */
        public static void onNicknameClick(MessageAdapter adapter, ChatMessage message, View view) {
            // Mentions are tracked by IM id. Own messages and users already mentioned are ignored,
            // so a second tap on the same name adds nothing.
            String imId = IDConverterUtil.getIMIdByUserId(message.getUserId());
            if (!message.isSelf() && !adapter.activity.atUsers.contains(imId)) {
                adapter.activity.atUsers.add(imId);
                // The shown nickname is appended, for example "@Ann ". Deleting it from the text
                // leaves the id in atUsers until the next send.
                adapter.activity.inputView.append("@" + ((TextView) view).getText() + " ");
            }
        }
    }
}
