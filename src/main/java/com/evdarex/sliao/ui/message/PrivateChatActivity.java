/*
 * An activity for the chat with one user, whose id comes from the intent under KEY_USER_ID as
 * built by createArgs. A ChatFragment, found again by its tag after recreation, shows and sends
 * the messages, and text, quick words, pictures, stickers and gifts all end in its sendMessage.
 * The user is shown from the cache at once and again after a fetch; showPeer also hands the user
 * to the fragment and lets the call button work. The static handlers are reached through the
 * listener objects set in initView. The interface methods answer the gift dialogs, the block
 * popup, the quick-word dialog and, while the activity is resumed, RichTextHelper and
 * GroupGiftSentProvider.
 */
package com.evdarex.sliao.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.constants.UserOPT;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.MoLiaoIMStickerNotify;
import com.evdarex.datacenter.utils.IDConverterUtil;
import com.evdarex.sliao.ui.im2.RichTextHelper;
import com.evdarex.sliao.ui.user.widget.WechatVideoCallDialog;
import com.evdarex.sliao.ui.widget.BlackOptPopup;
import com.evdarex.sliao.ui.widget.GiftSendDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMManager;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import java.util.Arrays;
import java.util.Collections;

import app.chat.ChatApi;
import app.chat.listeners.PrivateChatAttachClickListener;
import app.chat.listeners.PrivateChatBackClickListener;
import app.chat.listeners.PrivateChatCallClickListener;
import app.chat.listeners.PrivateChatGiftClickListener;
import app.chat.listeners.PrivateChatHeadClickListener;
import app.chat.listeners.PrivateChatMenuClickListener;
import app.chat.listeners.PrivateChatMoreClick;
import app.chat.listeners.PrivateChatPeerClickListener;
import app.chat.listeners.PrivateChatSendClickListener;
import app.chat.listeners.PrivateChatStickerClick;
import app.chat.listeners.PrivateChatTextClick;
import app.chat.listeners.PrivateChatTitleClick;
import app.chat.messages.GroupGiftSentProvider;
import app.chat.ui.GiftEntryView;
import app.chat.ui.GiftNumInputDialog;
import app.chat.ui.UserOftenWordDialog;
import app.media.ImageLoader;
import app.media.MediaRequester;
import app.navigation.ActivityRouter;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import manager.ConversationManager;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * The private chat with one user: the user's avatar, name and sign, which open the user's page,
 * and a call button; the messages, an input bar with quick words (and their dialog), and a panel to
 * send a picture or a sticker; the gift button opens the gift panel, whose gift goes to the user.
 * The menu blocks the user.
 */
public class PrivateChatActivity extends BaseActivity implements GiftNumInputDialog.GiftNumListener, GiftSendDialog.Listener,
        RichTextHelper.RichTextListener, GroupGiftSentProvider.GiftSendListener, BlackOptPopup.Listener,
        UserOftenWordDialog.UserOftenWordListener {

    /**
     * KEY_USER_ID is read back in initData; KEY_IS_SQUARE is only written, by createArgs.
     */
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_IS_SQUARE = "is_square";
    /**
     * Tag of the chat fragment, used to find it again after the activity is recreated.
     */
    private static final String TAG_CHAT = "chat";

    /**
     * Stays 0 when the intent carries no user id.
     */
    private long userId;
    /**
     * Null until a user is loaded; onCallClick does nothing while it is null.
     */
    private TUser peer;
    private ChatFragment chatFragment;
    private TextView titleView;
    private EditText inputView;
    private View morePanel;
    private RecyclerView stickerList;
    /**
     * Filled the first time the sticker panel opens; each row shows one sticker image.
     */
    private final BaseQuickAdapter<MoLiaoIMStickerNotify.MoLiaoIMStickerData, BaseViewHolder> stickerAdapter =
            new BaseQuickAdapter<MoLiaoIMStickerNotify.MoLiaoIMStickerData, BaseViewHolder>(R.layout.app_item_sticker) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, MoLiaoIMStickerNotify.MoLiaoIMStickerData item) {
                    ImageLoader.getInstance().loadImage(getContext(), item.getImage(), (ImageView) holder.getView(R.id.iv_sticker), null);
                }
            };

    /**
     * The arguments for the chat with the user; isSquare tells that it was opened from the world
     * chat.
     */
    public static Bundle createArgs(long userId, boolean isSquare) {
        Bundle args = new Bundle();
        args.putLong(KEY_USER_ID, userId);
        args.putBoolean(KEY_IS_SQUARE, isSquare);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_private_chat;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        userId = getIntent().getLongExtra(KEY_USER_ID, 0);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        MediaRequester.bindActivity(this);
        titleView = findViewById(R.id.tv_title);
        inputView = findViewById(R.id.et_input);
        morePanel = findViewById(R.id.ll_more);
        stickerList = findViewById(R.id.rv_stickers);
        findViewById(R.id.iv_back).setOnClickListener(new PrivateChatBackClickListener(this));
        titleView.setOnClickListener(new PrivateChatTitleClick(this));
        findViewById(R.id.iv_head).setOnClickListener(new PrivateChatHeadClickListener(this));
        findViewById(R.id.ll_peer).setOnClickListener(new PrivateChatPeerClickListener(this));
        findViewById(R.id.iv_call).setOnClickListener(new PrivateChatCallClickListener(this));
        // The quick-word button calls its handler directly rather than through a listener class.
        findViewById(R.id.tv_quick_word).setOnClickListener(v -> onQuickWordClick(this, v));
        findViewById(R.id.iv_menu).setOnClickListener(new PrivateChatMenuClickListener(this));
        findViewById(R.id.btn_send).setOnClickListener(new PrivateChatSendClickListener(this));
        findViewById(R.id.iv_more).setOnClickListener(new PrivateChatMoreClick(this));
        findViewById(R.id.iv_attach).setOnClickListener(new PrivateChatAttachClickListener(this));
        findViewById(R.id.iv_sticker).setOnClickListener(new PrivateChatStickerClick(this));
        // The gift entry throttles its taps itself, so the listener's own throttle (which would see
        // the same tap twice and drop it) is passed over.
        ((FrameLayout) findViewById(R.id.fl_gift)).addView(new GiftEntryView(this, new PrivateChatGiftClickListener(this)::onThrottleClick).getRootView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickerList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        stickerList.setAdapter(stickerAdapter);
        // A sticker tap sends a sticker message built from the tapped item; taps only come after
        // initView, by which time chatFragment has been set below.
        stickerAdapter.setOnItemClickListener((adapter, view, position) ->
                chatFragment.sendMessage(ChatFragment.createStickerMessage(stickerAdapter.getItem(position))));

        // After recreation the fragment manager has already restored the chat fragment, so it is
        // looked up by tag first; this keeps a second fragment from being added to fl_chat.
        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(TAG_CHAT);
        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance(userId);
            // commitNow attaches the fragment before returning, so loadPeer can hand it the user
            // right away.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_chat, chatFragment, TAG_CHAT).commitNow();
        }
        loadPeer();
        loadQuickWords();
    }

    /**
     * The notices' links and the gift rows' buttons act on the chat in front (another chat opened
     * over this one set them to itself).
     */
    @Override
    protected void onResume() {
        super.onResume();
        RichTextHelper.getInstance().setListener(this);
        GroupGiftSentProvider.getInstance().setListener(this);
    }

    /**
     * The chat no longer in front lets go of the notices' links and the gift rows' buttons; they
     * are set again when it comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        RichTextHelper.getInstance().setListener(null);
        GroupGiftSentProvider.getInstance().setListener(null);
    }

    private void loadPeer() {
        // The cached user is shown at once and the fetch below then shows the fresh one, so
        // showPeer may run twice.
        TUser known = ConversationManager.getInstance().getUsers(Collections.singletonList(userId)).get(0);
        if (known != null) {
            showPeer(known);
        }
        ConversationManager.getInstance().fetchUsers(Collections.singletonList(userId))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(users -> {
                    // An empty result leaves whatever was shown from the cache.
                    if (!users.isEmpty()) {
                        showPeer(users.get(0));
                    }
                }, ServiceLocator.get(Logger.class)::logException);
    }

    private void showPeer(TUser peer) {
        // Kept for the video call dialog.
        this.peer = peer;
        titleView.setText(peer.getShowName());
        ((TextView) findViewById(R.id.tv_peer)).setText(peer.getSign());
        ImageLoader.getInstance().loadAvatar(this, peer.getPortrait(), (ImageView) findViewById(R.id.iv_head), null);
        // The chat fragment gets the user each time the user is shown.
        chatFragment.putUser(peer);
    }

    /**
     * The user's quick words, one tap each to send.
     */
    private void loadQuickWords() {
        LinearLayout wordsLayout = findViewById(R.id.ll_quick_words);
        AccountApi.getInstance().getOftenWords(15)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(result -> {
                    // Old chips are removed first, so reloading after the quick-word dialog closes
                    // does not add them twice; a null word list leaves the row empty.
                    wordsLayout.removeAllViews();
                    if (result.getWords() == null) {
                        return;
                    }
                    for (app.model.OftenWordResult.OftenWord word : result.getWords()) {
                        TextView chip = (TextView) getLayoutInflater().inflate(R.layout.app_item_quick_word, wordsLayout, false);
                        chip.setText(word.getWord());
                        // Each chip sends its own word through onTextClick.
                        chip.setOnClickListener(new PrivateChatTextClick(this, word.getWord()));
                        wordsLayout.addView(chip);
                    }
                }, ServiceLocator.get(Logger.class)::logException);
    }

    public static void onBackClick(PrivateChatActivity activity, View view) {
        activity.finish();
    }

    /**
     * The title, the avatar and the user's line open the user's page.
     */
    public static void onTitleClick(PrivateChatActivity activity, View view) {
        // The title, the avatar and the user's line all end here, on this chat's userId.
        ActivityRouter.getInstance().openUserHomeChecked(activity, activity.userId);
    }

    public static void onHeadClick(PrivateChatActivity activity, View view) {
        onTitleClick(activity, view);
    }

    public static void onPeerClick(PrivateChatActivity activity, View view) {
        onTitleClick(activity, view);
    }

    /**
     * Asks before a video call to the user, as the user's page does.
     */
    public static void onCallClick(PrivateChatActivity activity, View view) {
        // Before the user is loaded the tap does nothing.
        if (activity.peer != null) {
            new WechatVideoCallDialog(activity, activity.peer).show();
        }
    }

    /**
     * The quick words' dialog: pick one to send it, add or delete one; the words below the input
     * show its changes once it closes (not when it goes with the screen).
     */
    public static void onQuickWordClick(PrivateChatActivity activity, View view) {
        UserOftenWordDialog dialog = UserOftenWordDialog.newInstance();
        dialog.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            // ON_DESTROY comes both when the dialog is dismissed and when it goes with the
            // activity. The STARTED check reloads only in the first case, since an activity that
            // is leaving is no longer started.
            if (event == Lifecycle.Event.ON_DESTROY && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                activity.loadQuickWords();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "often_word");
    }

    @Override
    public void onWordSelected(String word) {
        // Passes a null view, which onTextClick does not read.
        onTextClick(this, word, null);
    }

    public static void onMenuClick(PrivateChatActivity activity, View view) {
        // The popup answers through this activity's onBlock.
        new BlackOptPopup(activity, activity).showAsDropDown(view);
    }

    public static void onSendClick(PrivateChatActivity activity, View view) {
        // The trimmed text is sent; whitespace only, such as "  ", sends nothing and leaves the
        // input as it is.
        String text = activity.inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        activity.chatFragment.sendMessage(V2TIMManager.getMessageManager().createTextMessage(text));
        // The input is cleared only after a message has been handed to the chat.
        activity.inputView.setText("");
    }

    /**
     * A quick word is sent as it is.
     */
    public static void onTextClick(PrivateChatActivity activity, String text, View view) {
        activity.chatFragment.sendMessage(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    public static void onMoreClick(PrivateChatActivity activity, View view) {
        // Toggles the more panel between shown and gone.
        activity.morePanel.setVisibility(activity.morePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Picks a picture and sends it.
     */
    public static void onAttachClick(PrivateChatActivity activity, View view) {
        MediaRequester.getForActivity(activity).queryMediaList(1)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(medias -> {
                    for (LocalMedia media : medias) {
                        // The compressed file is sent when there is one, else the original path;
                        // each picked item becomes its own image message.
                        String path = media.isCompressed() ? media.getCompressPath() : media.getRealPath();
                        activity.chatFragment.sendMessage(V2TIMManager.getMessageManager().createImageMessage(path));
                    }
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Shows or hides the stickers, loading them the first time.
     */
    public static void onStickerClick(PrivateChatActivity activity, View view) {
        RecyclerView list = activity.stickerList;
        // Visibility flips on every tap, while the fetch below runs only when the adapter holds no
        // stickers, so a failed or empty fetch is tried again on the next tap.
        list.setVisibility(list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (activity.stickerAdapter.getData().isEmpty()) {
            ChatApi.fetchStickers()
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                    .subscribe(stickers -> activity.stickerAdapter.setList(Arrays.asList(stickers)),
                            ServiceLocator.get(Logger.class)::logException);
        }
    }

    public static void onGiftClick(PrivateChatActivity activity, View view) {
        // Shown under the tag gift, which onGiftNumConfirmed uses to find it again.
        GiftSendDialog.newInstance(GiftSendDialog.SCENE_CHAT, null, null).show(activity.getSupportFragmentManager(), "gift");
    }

    @Override
    public void onGiftNumInput() {
        GiftNumInputDialog.newInstance().show(getSupportFragmentManager(), "gift_num");
    }

    /**
     * Needs the gift dialog still shown under the tag gift, so it can pass the entered number to
     * it.
     */
    @Override
    public void onGiftNumConfirmed(GiftNumInputDialog dialog, int num) {
        ((GiftSendDialog) getSupportFragmentManager().findFragmentByTag("gift")).setGiftNum(num);
    }

    @Override
    public void onGiftChosen(long giftId, int num) {
        // A gift chosen in the panel always goes to this chat's user.
        sendGift(userId, giftId, num, true);
    }

    /**
     * Pays for the gift, then tells the chat.
     */
    @Override
    public void sendGift(long targetUserId, long giftId, int giftNum, boolean withDanmu) {
        // The gift message is sent only after the server call succeeds; on failure the error is
        // logged and the chat shows nothing.
        ChatApi.sendGift(targetUserId, giftId, giftNum)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(paid -> chatFragment.sendMessage(ChatFragment.createGiftMessage(targetUserId, giftId, giftNum)),
                        ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The receiver of a gift in this chat opens the receiver's page.
     */
    @Override
    public void openProfile(long targetUserId) {
        ActivityRouter.getInstance().openUserHomeChecked(this, targetUserId);
    }

    /**
     * Blocks the user: the chat is removed from the list and closed.
     */
    @Override
    public void onBlock() {
        // Every step below runs only after the server confirms the block.
        ChatApi.block(userId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(blocked -> {
                    // Records the blocked id in UserOPT.DEL_USER_ID.
                    UserOPT.DEL_USER_ID = userId;
                    // The conversation id is "c2c_" followed by the IM id converted from the app's
                    // user id; no callback is given.
                    V2TIMManager.getConversationManager().deleteConversation("c2c_" + IDConverterUtil.getIMIdByUserId(userId), null);
                    ServiceLocator.get(Logger.class).showToast(R.string.app_chat_blocked);
                    finish();
                }, ServiceLocator.get(Logger.class)::logException);
    }

    @Override
    public void showGiftDialog() {
        // onGiftClick does not read its view, so null is passed.
        onGiftClick(this, null);
    }

    /**
     * The links of the chat's notices: recharge, the task centre and the report of the user.
     */
    @Override
    public void toRecharge(Long userId) {
        ActivityRouter.getInstance().openRecharge(this, null);
    }

    @Override
    public void toTaskCenter() {
        ActivityRouter.getInstance().openUserTask(this);
    }

    @Override
    public void toJuBao(Long userId) {
        // A null user id falls back to this chat's user, so toJuBao(null) reports userId.
        ActivityRouter.getInstance().openUserReport(this, userId != null ? userId : this.userId);
    }
}
