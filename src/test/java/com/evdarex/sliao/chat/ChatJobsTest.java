/*
 * Drives the app's chat screens under Robolectric against the in-memory IM server and the test API
 * server inherited from ServerTest. Other users' messages go in through LocalImServer.send,
 * screens are built with Robolectric.buildActivity, and taps go through click, which clears the
 * throttle's tap times and advances the main looper. Most checks poll with waitFor until the views
 * or server.state() show the expected result, because loading, IM delivery and API answers all
 * complete later on the looper. The helpers rows, row, holder, waitForRow, messagesPage and next
 * find chat rows, conversation rows and the screens that were started, so each test reads as the
 * steps a user takes.
 */
package com.evdarex.sliao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;

import com.evdarex.datacenter.constants.UserOPT;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.ui.common.CommonModifyActivity;
import com.evdarex.sliao.ui.home.userTask.UserTaskActivity;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.main.widget.MainUserMessageFloating;
import com.evdarex.sliao.ui.message.ChatList;
import com.evdarex.sliao.ui.message.MessageInteractionActivity;
import com.evdarex.sliao.ui.message.MessageListView;
import com.evdarex.sliao.ui.message.MessageNoticeActivity;
import com.evdarex.sliao.ui.message.PrivateChatActivity;
import com.evdarex.sliao.ui.message.square.SquareChatActivity;
import com.evdarex.sliao.ui.message.square.SquareUserListActivity;
import com.evdarex.sliao.ui.mine.CoinDetailActivity;
import com.evdarex.sliao.ui.mine.FansFollowActivity;
import com.evdarex.sliao.ui.mine.MyVisitorListActivity;
import com.evdarex.sliao.ui.mine.RechargeActivity;
import com.evdarex.sliao.ui.mine.SettingActivity;
import com.evdarex.sliao.ui.user.ReportActivity;
import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.evdarex.sliao.ui.user.widget.WechatVideoCallDialog;
import app.api.mine.MineApi;
import app.cache.InteractiveCache;
import app.chat.listeners.MessageFragment;
import app.chat.listeners.VisitorListFragment;
import com.evdarex.sliao.ui.widget.MainInvitationFriendDialog;
import com.evdarex.sliao.ui.widget.MsgRmOptPopup;
import com.evdarex.sliao.util.MessageItemHandler;
import com.tencent.imsdk.v2.LocalImServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewCustomActivity;
import com.xiangsi.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.chat.messages.GroupGiftSentProvider;
import app.chat.ui.UserOftenWordDialog;
import app.dialog.OnlineStateDialog;
import app.media.ThrottleClickListener;
import app.model.holder.LoginEvent;
import app.talrivex.TalriVexManager;
import chat.ChatMessage;
import com.luck.picture.lib.entity.LocalMedia;
import manager.ConfigManager;
import manager.UserRepository;
import app.chat.ChatApi;
import errors.ApiException;
import server.ServerState;
import moment.MomentApi;

/**
 * The chat's jobs: two users of one process chat over the in-memory IM, the app's user logged in
 * as the seeded user 20001 and the others sending through the IM server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest extends ServerTest {

    /**
     * Runs before every test. Later sends through LocalImServer are addressed to "20001", so each
     * test waits here until the asynchronous IM login has completed.
     */
    @Before
    public void logInIm() {
        // The gift rows' provider hears the bus of the Application it was made under; each test has its own.
        GroupGiftSentProvider.instance = null;
        // What the app's login posts; the IM logs in as the same user.
        VoiceSocialApplication.getEventBus().post(new LoginEvent());
        // The IM identifies users by string ids, so the check compares against "20001", while the
        // server's maps are keyed by long ids such as SELF.
        waitFor(() -> "20001".equals(V2TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void messagesTabListsChatsAndSwitchesTheOnlineStateAndMineShowsTheVisitors() {
        // This single incoming text is sent before the main screen exists, so the conversation row
        // must show it with an unread count of exactly one.
        receive("20002", text("在吗"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_message));
        // The row's name is filled in after the list itself appears, so the helper polls until the
        // row for 20002 is bound and shows that name.
        View row = waitForRow(main.findViewById(R.id.rv_conversation), 20002, "阿杰");
        assertEquals("在吗", text(row, R.id.tv_conversation_message));
        assertEquals("1", text(row, R.id.tv_conversation_unread));
        click(row);
        // next asserts that the started intent targets PrivateChatActivity and then builds that
        // screen. The extra is read as a long with a default of 0, so a missing extra fails the
        // comparison.
        assertEquals(20002, next(main, PrivateChatActivity.class).getIntent().getLongExtra("user_id", 0));
        // 20001 is offline at first; the tab tells the server she is online and shows it.
        TextView state = main.findViewById(R.id.onlne_tv);
        // The label's text ends in a space, and the exact equals comparison depends on it.
        waitFor(() -> "在线 ".equals(state.getText().toString()));
        click(state);
        waitFor(() -> stateDialog(main) != null);
        // The dialog marks the current state: 1 while the label reads online, and 2 after the
        // ll_wurao row has been picked, as checked further down.
        assertEquals(1, stateDialog(main).selectedState);
        click(stateDialog(main).getDialog().findViewById(R.id.ll_wurao));
        // Both sides must change: the label text and the server's recommendOff set, which must now
        // hold SELF.
        waitFor(() -> "勿扰 ".equals(state.getText().toString()) && server.state().recommendOff.contains(SELF));
        click(state);
        waitFor(() -> stateDialog(main) != null);
        assertEquals(2, stateDialog(main).selectedState);
        click(stateDialog(main).getDialog().findViewById(R.id.tv_cancel));
        // Cancel removes the dialog fragment, so the tag lookup returns null, and the label keeps
        // the state that was already chosen.
        assertNull(stateDialog(main));
        assertEquals("勿扰 ", state.getText().toString());
        click(main.findViewById(R.id.tv_tab_mine));
        click(main.findViewById(R.id.ll_visitor));
        VisitorListFragment visitors = (VisitorListFragment) next(main, MyVisitorListActivity.class)
                .getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The fragment creates its adapter later, so the condition checks for null first. It also
        // needs the server's unread-visit count for SELF to reach 0, which means opening the list
        // marks the visits as seen.
        waitFor(() -> visitors.adapter != null && visitors.adapter.getData().size() == 2 && server.state().unreadVisits.get(SELF) == 0);
    }

    /**
     * A man not verified sees how many visited him, their pictures and the VIP offer, one below
     * the other.
     */
    @Test
    public void aManSeesHisVisitorCountAndTheVipOffer() {
        // setGender(1) makes 20002 the man the test describes. setCurrentUser pairs him with a
        // session from server.state().login, so the screen's API calls run as 20002.
        TUser man = TUser.newInstance(20002);
        man.setGender(1);
        UserRepository.getInstance().setCurrentUser(man, server.state().login(20002));
        // With two visitors seeded, the tip must contain "2". The list is mutable so that a later
        // test can append a visitor to it.
        server.state().visits.put(20002L, new ArrayList<>(Arrays.asList(20001L, 20003L)));
        MyVisitorListActivity screen = Robolectric.buildActivity(MyVisitorListActivity.class).setup().get();
        TextView tip = screen.findViewById(R.id.tv_visitor_tip);
        // Besides the count, the check compares view edges. The tip's top must not be above the
        // user item's bottom, and the confirm button's top must not be above the explain text's
        // bottom, so the parts stack vertically instead of overlapping.
        waitFor(() -> tip.getText().toString().contains("2") && tip.getTop() >= screen.findViewById(R.id.ll_user_item).getBottom()
                && screen.findViewById(R.id.btn_confirm).getTop() >= screen.findViewById(R.id.tv_explain).getBottom());
    }

    /**
     * The online-state dialog that the messages tab shows, or null.
     */
    private static OnlineStateDialog stateDialog(MainActivity main) {
        // findFragmentByTag returns null when no fragment with that tag is attached, and the
        // callers rely on that null to see that the dialog has closed.
        return (OnlineStateDialog) main.fragments[MainActivity.TAB_MESSAGE].getChildFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_REAL_PSERSON1");
    }

    /**
     * Every send adds one row, and the waits follow the row count: 1 after the typed text, 2 after
     * the quick word, 3 after the dialog's word, 4 after the sticker, 5 after the gift and 6 after
     * the picture.
     */
    @Test
    public void privateChatSendsTextQuickWordStickerGiftAndPicture() throws Exception {
        PrivateChatActivity chat = chat(20003);
        // The peer's title arrives from the server, so the test waits for it before sending
        // anything.
        waitFor(() -> "晴天".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        ((TextView) chat.findViewById(R.id.et_input)).setText("你好");
        click(chat.findViewById(R.id.btn_send));
        waitFor(() -> rows(chat).size() == 1);
        // The quick-words bar is filled after loading and holds three words, so taps on its
        // children must wait for it.
        waitFor(() -> ((android.view.ViewGroup) chat.findViewById(R.id.ll_quick_words)).getChildCount() == 3);
        click(((android.view.ViewGroup) chat.findViewById(R.id.ll_quick_words)).getChildAt(0));
        waitFor(() -> rows(chat).size() == 2);
        assertEquals("你好呀", rows(chat).get(1).getTimMessage().getTextElem().getText());
        // Each text counts towards the chat task (聊天10句, 4 of 10 done before).
        assertEquals(6, (int) server.state().taskProgress.get(SELF).get(2L));
        // The second text follows the first within moments, so its row hides the time stamp.
        assertEquals(View.GONE, row(chat, 1).findViewById(R.id.message_time).getVisibility());
        // The quick words' dialog: one's own word is added through the edit screen and deleted; a
        // word picked is sent.
        UserOftenWordDialog dialog = quickWords(chat);
        click(dialog.requireView().findViewById(R.id.tv_add_word));
        CommonModifyActivity add = next(chat, CommonModifyActivity.class);
        // The edit screen's field is set directly. Its confirm button saves the word and finishes
        // the screen, which is what the next wait checks.
        add.contentEdit.setText("周末有空吗");
        click(add.findViewById(R.id.btn_confirm));
        waitFor(add::isFinishing);
        // Back on the chat, the dialog loads its words again (as its onStart does).
        dialog.loadWords();
        // The list now holds four words, the three shown before plus the added word, which comes
        // last at index 3.
        waitFor(() -> words(dialog).getChildCount() == 4);
        click(words(dialog).getChildAt(3).findViewById(R.id.tv_delete));
        // The server's addedWords list for SELF must be empty as well, which proves the delete
        // reached the server and did not only change the list.
        waitFor(() -> words(dialog).getChildCount() == 3 && server.state().addedWords.get(SELF).isEmpty());
        // A tap on cl_content of the word at index 1 sends that word as the third row.
        click(words(dialog).getChildAt(1).findViewById(R.id.cl_content));
        waitFor(() -> rows(chat).size() == 3);
        assertEquals("在干嘛呢", rows(chat).get(2).getTimMessage().getTextElem().getText());
        // iv_more opens the extra panel, and iv_sticker then shows the three stickers in
        // rv_stickers.
        click(chat.findViewById(R.id.iv_more));
        click(chat.findViewById(R.id.iv_sticker));
        RecyclerView stickers = chat.findViewById(R.id.rv_stickers);
        waitFor(() -> stickers.getChildCount() == 3);
        click(stickers.getChildAt(0));
        // 100011 is the type the row list gives the sticker message sent by the tap.
        waitFor(() -> rows(chat).size() == 4 && rows(chat).get(3).getMsgType() == 100011);
        // The gift panel: the second gift, two of it through the count input.
        click(((android.view.ViewGroup) chat.findViewById(R.id.fl_gift)).getChildAt(0));
        View panel = chat.getSupportFragmentManager().findFragmentByTag("gift").requireView();
        ListView gifts = panel.findViewById(R.id.lv_gifts);
        waitFor(() -> gifts.getCount() == 4);
        // Position 1 picks the second of the four gifts; the clicked-view argument is passed as
        // null.
        gifts.performItemClick(null, 1, 1);
        click(panel.findViewById(R.id.tv_gift_num));
        // tv_gift_num opens a second fragment, tagged "gift_num", that holds the count input and
        // its confirm button.
        View count = chat.getSupportFragmentManager().findFragmentByTag("gift_num").requireView();
        // The count's input has room beside its button (it was 0 wide: nowhere to type).
        assertTrue(count.findViewById(R.id.et_input_num).getWidth() > 0);
        // A count too long for a number is cut to what the field takes (it crashed the app).
        ((TextView) count.findViewById(R.id.et_input_num)).setText("99999999999");
        // Eleven nines are cut to the field's nine digits. 999999999 fits in an int, whose largest
        // value is 2147483647, while 99999999999 does not.
        assertEquals("999999999", ((TextView) count.findViewById(R.id.et_input_num)).getText().toString());
        ((TextView) count.findViewById(R.id.et_input_num)).setText("2");
        click(count.findViewById(R.id.btn_confirm));
        click(panel.findViewById(R.id.btn_send));
        // 100015 is the row type of the gift message that the panel's send button produces.
        waitFor(() -> rows(chat).size() == 5 && rows(chat).get(4).getMsgType() == 100015);
        // 20 coins at the 0.8 discount that the gift button shows her, a woman who is a real person.
        assertEquals(984L, server.state().coinsOf(SELF));
        assertEquals("爱心x2", text(row(chat, 4), R.id.tv_gift_name));
        // The gift is a line of the sender's coin records; the peer earns its price in diamonds.
        CoinDetailActivity coins = Robolectric.buildActivity(CoinDetailActivity.class,
                new Intent().putExtras(CoinDetailActivity.createArgs(MineApi.RECORDS_COIN, "聊币明细"))).setup().get();
        // Advancing the looper by a second lets the records screen run its delayed loading before
        // the adapter is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !coins.adapter.getData().isEmpty());
        assertEquals("送出 爱心 x2", coins.adapter.getItem(0).desc);
        // The peer is credited the full 20 in diamonds, while the sender paid only the discounted
        // 16.
        assertEquals(20L, (long) server.state().mine.diamonds.get(20003L));
        // As from the user's page: the peer is now on the 亲密 tab, the gift on the peer's wall.
        assertTrue(await(heartbeat.HeartbeatApi.fetchHeartbeatStatus(List.of(20003L))).getStates()[0].getIsHeartbeat());
        // The server counts received gifts per receiver and then per key. Key 2 holds 2 for 20003,
        // the count that was sent.
        assertEquals(2, (int) server.state().receivedGifts.get(20003L).get(2L));
        click(chat.findViewById(R.id.iv_attach));
        // iv_attach starts a picker for a result. The test takes that request and answers it with
        // a LocalMedia pointing at a temporary PNG under "extra_result_media", as the picker's
        // reply would.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        LocalMedia picture = new LocalMedia();
        picture.setRealPath(picture().getPath());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("extra_result_media", new ArrayList<>(Arrays.asList(picture))));
        // The sixth row must be an image message, the type V2TIMMessage uses for pictures.
        waitFor(() -> rows(chat).size() == 6 && rows(chat).get(5).getMsgType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
    }

    /**
     * A new user's text to a user who set a message price costs it: the chat tells what it cost,
     * the peer earns it; without the coins the text is refused and not sent.
     */
    @Test
    public void aTextToAUserWithAMessagePriceIsPaidOrRefused() throws Exception {
        // The test acts as 20003 first so that updateSettings stores a messagePrice of 10 for
        // 20003. It then switches to the new user.
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(20003), server.state().login(20003));
        await(MineApi.updateSettings(java.util.Map.of("messagePrice", 10L)));
        ServerState.User user = new ServerState.User();
        user.userId = 30100;
        // 30100 is added with 1000 coins and no chat history, which makes him a new user toward
        // 20003.
        server.state().users.put(30100L, user);
        server.state().coins.put(30100L, 1000L);
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(30100), server.state().login(30100));
        // The IM logs in as 30100 as well, so the chat's texts are sent from him and not from
        // 20001.
        V2TIMManager.getInstance().login("30100", "", null);
        PrivateChatActivity chat = chat(20003);
        ((TextView) chat.findViewById(R.id.et_input)).setText("你好");
        click(chat.findViewById(R.id.btn_send));
        // Two rows appear: the sent text and the notice at index 1 that states what the text cost.
        waitFor(() -> rows(chat).size() == 2);
        assertTrue(text(row(chat, 1), R.id.title_one).startsWith("本次消耗10金币"));
        // 1000 − 10 = 990 coins are left for the sender, and 20003 is credited the 10 as diamonds.
        assertEquals(990L, server.state().coinsOf(30100));
        assertEquals(10L, (long) server.state().mine.diamonds.get(20003L));
        // A balance of 5 is below the price of 10, so the next text must be refused.
        server.state().coins.put(30100L, 5L);
        ((TextView) chat.findViewById(R.id.et_input)).setText("在吗");
        click(chat.findViewById(R.id.btn_send));
        waitFor(() -> ShadowToast.showedToast("金币不足"));
        // After the refusal toast the row count is still 2, so the refused text was never added to
        // the chat.
        assertEquals(2, rows(chat).size());
    }

    /**
     * The quick words' dialog of the chat, opened from its entry, once its words show.
     */
    private static UserOftenWordDialog quickWords(PrivateChatActivity chat) {
        click(chat.findViewById(R.id.tv_quick_word));
        UserOftenWordDialog dialog = (UserOftenWordDialog) chat.getSupportFragmentManager().findFragmentByTag("often_word");
        // Three words are expected before the helper returns, so callers begin from a loaded list.
        waitFor(() -> words(dialog).getChildCount() == 3);
        return dialog;
    }

    private static RecyclerView words(UserOftenWordDialog dialog) {
        // requireView throws when the dialog has no view, so this helper may only be used while
        // the dialog is showing.
        return dialog.requireView().findViewById(R.id.rv_word);
    }

    /**
     * The user's page, the call, and the links of the chat's notices (recharge, task centre,
     * report) open their screens.
     */
    @Test
    public void privateChatHeaderCallAndNoticeLinksOpenTheirScreens() throws Exception {
        // The controller is kept so the test can pause and resume this same screen later.
        ActivityController<PrivateChatActivity> screen = Robolectric.buildActivity(PrivateChatActivity.class,
                new Intent().putExtras(PrivateChatActivity.createArgs(20003, false))).setup();
        PrivateChatActivity chat = screen.get();
        waitFor(() -> "晴天".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        // Each of the three header views must start a screen that carries user id 20003 as
        // UserHomeActivity.EXTRA_USER_ID.
        for (int id : new int[]{R.id.tv_title, R.id.iv_head, R.id.ll_peer}) {
            click(chat.findViewById(id));
            assertEquals(20003, nextStarted(chat).getLongExtra(UserHomeActivity.EXTRA_USER_ID, 0));
        }
        click(chat.findViewById(R.id.iv_call));
        // The call button opens a WechatVideoCallDialog, which Robolectric reports as the latest
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WechatVideoCallDialog);
        // The handlers behind the notices' links are called directly, and each one is checked by
        // the component of the screen it starts.
        chat.toRecharge(20003L);
        assertEquals(RechargeActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
        chat.toTaskCenter();
        assertEquals(UserTaskActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
        chat.toJuBao(20003L);
        assertEquals(ReportActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
        // Back from another chat opened over this one, the gift tip's link opens this chat's gift panel.
        screen.pause();
        // A second chat for the same intent goes through its whole life while the first is paused;
        // afterwards the first chat resumes.
        Robolectric.buildActivity(PrivateChatActivity.class, chat.getIntent()).setup().pause().stop().destroy();
        screen.resume();
        // A custom message of type 1000010 shows as a row of type 100004, the gift tip whose text
        // carries the icon and the link.
        receive("20003", custom("{\"type\":1000010,\"data\":{}}"));
        waitFor(() -> rows(chat).get(rows(chat).size() - 1).getMsgType() == 100004);
        TextView tip = row(chat, rows(chat).size() - 1).findViewById(R.id.title_one);
        // The gift icon shows in front of the words (it took no room and hid their first character).
        ImageSpan icon = ((Spanned) tip.getText()).getSpans(0, tip.length(), ImageSpan.class)[0];
        // The icon's drawable must have a nonzero width, and the words must begin at or after the
        // end of the icon's span.
        assertTrue(icon.getDrawable().getBounds().width() > 0 && tip.getText().toString().indexOf("聊得开心") >= ((Spanned) tip.getText()).getSpanEnd(icon));
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("gift") != null);
    }

    @Test
    public void privateChatReceivesAndPreviewsAPictureFullScreen() throws Exception {
        // A new user, whose chat holds only this picture.
        ServerState.User user = new ServerState.User();
        // A user the server did not know before has no chat history, so the received picture is
        // row 0.
        user.userId = 30101;
        server.state().users.put(30101L, user);
        PrivateChatActivity chat = chat(30101);
        receive("30101", V2TIMManager.getMessageManager().createImageMessage(picture().getPath()));
        waitFor(() -> rows(chat).size() == 1);
        // A tap on the picture starts the full-screen preview, and that screen is built from the
        // started intent.
        click(row(chat, 0).findViewById(R.id.message_content));
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoViewCustomActivity.class.getName(), preview.getComponent().getClassName());
        PhotoViewCustomActivity screen = Robolectric.buildActivity(PhotoViewCustomActivity.class, preview).setup().get();
        TextView original = screen.findViewById(R.id.tv_progress);
        // tv_progress becomes visible once the preview has loaded. A tap on it downloads the
        // original, and the view's text then changes to the completion string.
        waitFor(() -> original.getVisibility() == View.VISIBLE);
        click(original);
        waitFor(() -> screen.getString(R.string.app_chat_image_download_complete).equals(original.getText().toString()));
    }

    @Test
    public void customMessagesRender() throws Exception {
        // From one sender come a text, a gift, a voice message, a price notice, a reward notice, a
        // file and a merged record: seven rows in that order.
        String from = "20006";
        receive(from, text("开场白"));
        // Gift 2, three of it, to 20001, which shows on row 1 as the gift name with x3.
        receive(from, custom("{\"type\":1000022,\"data\":{\"giftId\":2,\"receiver\":20001,\"giftNum\":3}}"));
        // A duration of 3000 ms shows on row 2 as 3 seconds, written 3''.
        receive(from, custom("{\"type\":1000026,\"data\":{\"url\":\"/voice/greet.aac\",\"duration\":3000}}"));
        receive(from, custom("{\"type\":1000002,\"data\":{\"price\":10}}"));
        receive(from, custom("{\"type\":3027,\"data\":{\"content\":\"缘分悸动奖励已到账\"}}"));
        receive(from, V2TIMManager.getMessageManager().createFileMessage(picture().getPath(), "报告.png"));
        V2TIMMessage first = text("第一句");
        // This message passes between two other users, so the merged record carries a message the
        // app's user never received directly.
        LocalImServer.getInstance().send("20005", first, "20004", null);
        receive(from, V2TIMManager.getMessageManager().createMergerMessage(Arrays.asList(first), "聊天记录",
                Arrays.asList("星星: 第一句"), ""));
        PrivateChatActivity chat = chat(20006);
        waitFor(() -> rows(chat).size() == 7);
        assertEquals("爱心x3", text(row(chat, 1), R.id.tv_gift_name));
        assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.tv_send).getVisibility());
        // The receiver, not known to the chat, is fetched and named.
        waitFor(() -> "小雨".equals(text(row(chat, 1), R.id.tv_receiver_name)));
        assertEquals("3''", text(row(chat, 2), R.id.audio_time_tv));
        // The duration must stay on a single line, not wrapped, in its view.
        assertEquals(1, ((TextView) row(chat, 2).findViewById(R.id.audio_time_tv)).getLineCount());
        assertTrue(text(row(chat, 3), R.id.title_one).contains("10"));
        // The notice's parts without a colour of their own are white, as the rest, on its dark bubble.
        assertEquals(Color.WHITE, ((TextView) row(chat, 3).findViewById(R.id.title_one)).getCurrentTextColor());
        assertEquals("缘分悸动奖励已到账", text(row(chat, 4), R.id.title_one));
        View file = row(chat, 5);
        assertEquals("报告.png", text(file, R.id.file_name));
        assertEquals(chat.getString(R.string.app_chat_file_un_download), text(file, R.id.file_status));
        // performClick starts the file's download. The following wait advances the looper until
        // the status shows the downloaded string.
        file.findViewById(R.id.message_content).performClick();
        waitFor(() -> chat.getString(R.string.app_chat_file_downloaded).equals(text(file, R.id.file_status)));
        assertEquals("聊天记录", text(row(chat, 6), R.id.merge_msg_title));
        // The first row carries the time; later rows within five minutes of the one before do not.
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.message_time).getVisibility());
        assertEquals(View.GONE, row(chat, 6).findViewById(R.id.message_time).getVisibility());
        // A tap on the merged row opens its messages; a tap on a text's bubble offers copy and
        // delete, a long press on the merged row delete.
        click(row(chat, 6).findViewById(R.id.merge_msg_layout));
        // A tap on the merged row opens an AlertDialog that lists the record's lines, so its first
        // item is the line given when the record was made.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("星星: 第一句", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getItemAtPosition(0));
        ShadowDialog.getLatestDialog().dismiss();
        click(row(chat, 0).findViewById(R.id.message_bubble));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("开场白", ClipboardUtils.getText().toString());
        row(chat, 6).findViewById(R.id.merge_msg_layout).performLongClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The merged row's long press offers exactly one option, delete, and choosing it brings
        // the chat from seven rows to six.
        assertEquals(1, options.getCount());
        options.performItemClick(null, 0, 0);
        waitFor(() -> rows(chat).size() == 6);
        // A tapped voice message is fetched and played, and shows as played when the chat is
        // opened again.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Position 2 is the voice message, and its content frame is what starts playback.
        click(((MessageCustomHolder) holder(chat, 2)).msgContentFrame);
        waitFor(AudioPlayer.getInstance()::isPlaying);
        // Playback is stopped before the chat is opened again.
        AudioPlayer.getInstance().stopPlay();
        PrivateChatActivity again = chat(20006);
        // Six rows remain because the merged record was deleted, and the voice message is still at
        // index 2.
        waitFor(() -> rows(again).size() == 6);
        // The voice message's unread mark stays hidden in the new screen, so the played state
        // lasts beyond the first screen.
        assertEquals(View.GONE, ((MessageCustomHolder) holder(again, 2)).unreadAudioText.getVisibility());
    }

    @Test
    public void messageOptionsMarkReadDeleteBlockAndClear() throws Exception {
        // One unread text from 20005 gives the row an unread badge that mark-read must hide.
        receive("20005", text("还在吗"));
        MessageListView list = messagesPage().findViewById(R.id.rv_conversation);
        View row = waitForRow(list, 20005, "星星");
        row.performLongClick();
        // A long press on the row opens a popup window, found through the application's latest
        // popup, whose tv_mark_read clears the badge.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_mark_read));
        waitFor(() -> waitForRow(list, 20005, "星星").findViewById(R.id.tv_conversation_unread).getVisibility() == View.GONE);
        // The chat's last message deleted, the row no longer shows it.
        PrivateChatActivity chat5 = chat(20005);
        waitFor(() -> !rows(chat5).isEmpty());
        // A long press on the last message opens an options dialog, and item 1 of that dialog
        // deletes the message.
        row(chat5, rows(chat5).size() - 1).findViewById(R.id.message_content).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Once the chat's last message is deleted, the conversation row's preview must no longer
        // show that text.
        waitFor(() -> !"还在吗".equals(text(waitForRow(list, 20005, "星星"), R.id.tv_conversation_message)));
        waitForRow(list, 20005, "星星").performLongClick();
        // tv_delete in the row's popup removes the whole conversation, so no item with user id
        // 20005 may remain in the list.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete));
        waitFor(() -> list.getItems().stream().noneMatch(item -> item.getUserId() == 20005));
        PrivateChatActivity chat = chat(20002);
        click(chat.findViewById(R.id.iv_menu));
        // Blocking from the chat's menu finishes the chat, records 20002 in the server's blocks of
        // SELF, and leaves 20002 in the static UserOPT.DEL_USER_ID.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_block));
        waitFor(chat::isFinishing);
        assertTrue(server.state().blocks.get(SELF).contains(20002L));
        assertEquals(Long.valueOf(20002), UserOPT.DEL_USER_ID);
        List<String> picked = new ArrayList<>();
        // The popup is built directly, and its callback records each choice. The three taps must
        // then produce exactly the three choices in the order tapped.
        MsgRmOptPopup popup = new MsgRmOptPopup(list.getContext());
        popup.setOptionCallback(new MsgRmOptPopup.OptionCallback() {
            @Override
            public void onClearConversations() {
                picked.add("conversations");
            }

            @Override
            public void onClearAll() {
                picked.add("all");
            }

            @Override
            public void onCancel() {
                picked.add("cancel");
            }
        });
        popup.showPopupWindow(0, 20);
        for (int id : new int[]{R.id.tv_clear_conversations, R.id.tv_clear_all, R.id.tv_cancel}) {
            click(popup.getContentView().findViewById(id));
        }
        assertEquals(Arrays.asList("conversations", "all", "cancel"), picked);
        // Blocked, 20002's messages and chat gifts to this user are refused.
        assertNotNull(LocalImServer.getInstance().send("20002", text("别拉黑我"), "20001", null));
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(20002), server.state().login(20002));
        // Acting as 20002, a gift to SELF fails with an ApiException whose code is 1203.
        assertEquals(1203, ((ApiException) failure(ChatApi.sendGift(SELF, 1, 1))).getCode());
    }

    @Test
    public void noticesAndInteractionsShowTheirUnreadBadge() throws Exception {
        // A text from MessageNoticeActivity.NOTICE_USER_ID counts as a notice, so the notice badge
        // shows "1".
        receive(String.valueOf(MessageNoticeActivity.NOTICE_USER_ID), text("系统维护通知"));
        View page = messagesPage();
        Activity host = (Activity) page.getContext();
        waitFor(() -> "1".equals(text(page, R.id.tv_notice_unread)));
        // 晴天 (20003) comments on the user's moment (a request with 晴天's session); the server tells the user.
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(SELF), server.state().login(20003));
        await(MomentApi.createComment(601, "周末快乐"));
        // The session of SELF is restored so the page's later requests and the badge belong to the
        // user again.
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(SELF), server.state().login(SELF));
        waitFor(() -> page.findViewById(R.id.tv_interaction_unread).getVisibility() == View.VISIBLE);
        click(page.findViewById(R.id.ll_notice));
        MessageNoticeActivity notices = next(host, MessageNoticeActivity.class);
        ChatList noticeList = notices.findViewById(R.id.rv_chat);
        // Opening the notices lists the one notice and clears the notice badge on the messages
        // page.
        waitFor(() -> noticeList.getAdapter().getItemCount() == 1);
        waitFor(() -> page.findViewById(R.id.tv_notice_unread).getVisibility() == View.GONE);
        click(page.findViewById(R.id.ll_interaction));
        MessageInteractionActivity interactions = next(host, MessageInteractionActivity.class);
        RecyclerView interactionList = interactions.findViewById(R.id.rv_interaction);
        // The list's empty view counts as its one item until the interaction comes.
        waitFor(() -> interactionList.getChildCount() == 1 && interactionList.getChildAt(0).findViewById(R.id.tv_interaction) != null);
        // The interaction row names the commenter and quotes the comment on moment 601.
        assertEquals("晴天 评论了你的动态：周末快乐", text(interactionList.getChildAt(0), R.id.tv_interaction));
        waitFor(() -> page.findViewById(R.id.tv_interaction_unread).getVisibility() == View.GONE);
        // Another user signing in after a logout has none of them; they stay the first user's.
        click(Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_logout));
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(20002), server.state().login(20002));
        // fetchInteractives is called with a null first argument and 20 as the second. 20002 gets
        // none back, while SELF gets back the one comment.
        assertTrue(await(InteractiveCache.getInstance().fetchInteractives(null, 20)).isEmpty());
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(SELF), server.state().login(SELF));
        assertEquals(1, await(InteractiveCache.getInstance().fetchInteractives(null, 20)).size());
    }

    @Test
    public void worldChatNoticeShowsAnAtOfTheUserAndAGiftToThem() throws Exception {
        View page = messagesPage();
        // The world chat room's id comes from the config, so the test waits until the config has
        // loaded.
        waitFor(() -> ConfigManager.getInstance().getConfig() != null);
        // observeJoin is awaited so the app has joined the room before any message is sent there.
        await(TalriVexManager.getInstance().observeJoin());
        String room = ConfigManager.getInstance().getConfig().getTalriVexRoom();
        LocalImServer.getInstance().joinGroup("20002", room);
        // 20002 joins the room and sends a text that names "20001" in its @ list. It is sent to
        // the room, with no single receiver.
        LocalImServer.getInstance().send("20002", V2TIMManager.getMessageManager()
                .createTextAtMessage("@小雨 快来", Arrays.asList("20001")), null, room);
        waitFor(() -> page.getContext().getString(R.string.app_message_item_at).equals(text(page, R.id.tv_square_notice)));
        LocalImServer.getInstance().send("20002", custom("{\"type\":1000022,\"data\":{\"giftId\":1,\"receiver\":20001,\"giftNum\":1}}"), null, room);
        // A gift to 20001 sent in the room replaces the @ notice with the gift-received string.
        waitFor(() -> page.getContext().getString(R.string.app_chat_gift_received).equals(text(page, R.id.tv_square_notice)));
        // The world chat names the sender on the row, and its @ list offers him.
        click(page.findViewById(R.id.ll_square));
        // The square entry starts its screen later, so the test waits for a started intent before
        // next consumes it.
        waitFor(() -> shadowOf((Activity) page.getContext()).peekNextStartedActivity() != null);
        SquareChatActivity square = next((Activity) page.getContext(), SquareChatActivity.class);
        waitFor(() -> !rows(square).isEmpty() && "阿杰".equals(text(row(square, 0), R.id.tv_message_name)));
        click(square.findViewById(R.id.iv_members));
        // The first member in the @ list of the world chat is the sender, 20002, by his name.
        assertEquals("阿杰", text(((RecyclerView) next(square, SquareUserListActivity.class).findViewById(R.id.rv_user)).getChildAt(0), R.id.tv_user_name));
    }

    @Test
    public void customerServiceAndTheFloatingBubbleOpenTheirChats() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(host.findViewById(R.id.tv_tab_message));
        // ll_kefu_right opens the chat with user 10000, the customer-service chat.
        click(host.fragments[MainActivity.TAB_MESSAGE].requireView().findViewById(R.id.ll_kefu_right));
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(10000, next(host, PrivateChatActivity.class).getIntent().getLongExtra("user_id", 0));
        // The contacts icon opens the follows, their tab marked.
        click(host.fragments[MainActivity.TAB_MESSAGE].requireView().findViewById(R.id.iv_clear_message));
        // The follows tab is the one marked, in the colour #9476F7.
        assertEquals(Color.parseColor("#9476F7"), next(host, FansFollowActivity.class).followTab.getCurrentTextColor());
        MainUserMessageFloating floating = host.findViewById(R.id.umf_floating);
        receive("20005", text("看到请回复"));
        // It shows at once; the sender's name comes with an answer of the server, by when its five seconds may be over.
        waitFor(() -> floating.getVisibility() == View.VISIBLE);
        waitFor(() -> "星星".equals(text(floating, R.id.tv_floating_name)));
        assertEquals("看到请回复", text(floating, R.id.tv_floating_message));
        // Outside that chat the message is also notified.
        waitFor(() -> notified("看到请回复"));
        click(floating);
        // A tap on the bubble hides it and opens the chat with the sender, 20005.
        assertEquals(View.GONE, floating.getVisibility());
        assertEquals(20005, next(host, PrivateChatActivity.class).getIntent().getLongExtra("user_id", 0));
        // A notice replaces the bubble's contents. Its name shows as the notice title, and a tap
        // opens the notices screen instead of a chat.
        receive(String.valueOf(MessageNoticeActivity.NOTICE_USER_ID), text("活动通知"));
        waitFor(() -> "活动通知".equals(text(floating, R.id.tv_floating_message)));
        assertEquals(host.getString(R.string.app_chat_notice_title), text(floating, R.id.tv_floating_name));
        click(floating);
        next(host, MessageNoticeActivity.class);
    }

    /**
     * Whether a notification with this text is shown.
     */
    public static boolean notified(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification without the text extra yields the default "", so contentEquals is never
        // called with null.
        return shadowOf(manager).getAllNotifications().stream()
                .anyMatch(notification -> text.contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TEXT, "")));
    }

    private static V2TIMMessage text(String text) {
        return V2TIMManager.getMessageManager().createTextMessage(text);
    }

    private static V2TIMMessage custom(String json) {
        // The custom message's data is the JSON's UTF-8 bytes, the form the app parses custom
        // types and data from.
        return V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The other user sends the message to the app's user.
     */
    private static void receive(String from, V2TIMMessage message) {
        // A null result means the message was delivered. The looper is then advanced so the app
        // handles the message before the caller goes on.
        assertNull(LocalImServer.getInstance().send(from, message, "20001", null));
        idle();
    }

    private static File picture() throws Exception {
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 ARGB bitmap is written as PNG, so the file is a real decodable image for
            // sending, previewing and the file message. PNG ignores the quality of 100.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The conversation list of the messages tab, as the main screen shows it.
     */
    private static View messagesPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's own invitation shows first, so the popups below are the newest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainInvitationFriendDialog);
        click(main.findViewById(R.id.tv_tab_message));
        MessageFragment tab = (MessageFragment) main.fragments[MainActivity.TAB_MESSAGE];
        // The conversation list lives in a child fragment tagged "f0", which appears after the tab
        // has loaded.
        waitFor(() -> tab.getChildFragmentManager().findFragmentByTag("f0") != null);
        return tab.getChildFragmentManager().findFragmentByTag("f0").requireView();
    }

    private static PrivateChatActivity chat(long userId) {
        // The second argument of createArgs is false in every chat these tests open.
        Intent intent = new Intent().putExtras(PrivateChatActivity.createArgs(userId, false));
        return Robolectric.buildActivity(PrivateChatActivity.class, intent).setup().get();
    }

    private static List<ChatMessage> rows(Activity chat) {
        ChatList list = chat.findViewById(R.id.rv_chat);
        // Rows are counted from the adapter provider's data source, not from views, so rows that
        // are not laid out are counted as well.
        return ((ChatList.Adapter) list.getAdapter()).provider.getDataSource();
    }

    private static View row(Activity chat, int position) {
        return holder(chat, position).itemView;
    }

    private static RecyclerView.ViewHolder holder(Activity chat, int position) {
        ChatList list = chat.findViewById(R.id.rv_chat);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list scrolls there and the looper is advanced before the lookup.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * The conversation row of the user, once it shows the user's name.
     */
    private static View waitForRow(MessageListView list, long userId, String name) {
        // A lambda cannot assign a local variable, so the found row is passed out through a
        // one-element array.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getItems().size(); i++) {
                // Holders of rows that are not laid out are null and are skipped, so the poll
                // keeps going until the row is bound.
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (list.getItems().get(i).getUserId() == userId && holder != null
                        && name.equals(text(holder.itemView, R.id.tv_conversation_name))) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A tap as the user makes it; the throttle's last tap times are forgotten first.
     */
    private static void click(View view) {
        // clickTimes holds the throttle's last tap times. Clearing it keeps quick taps in a row
        // from being dropped as repeats.
        ThrottleClickListener.clickTimes.clear();
        view.performClick();
        idle();
    }

    private static void idle() {
        // Each call moves the main looper's clock forward 16 ms and runs the tasks due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
    }

    private static void waitFor(BooleanSupplier done) {
        // The deadline is 60 seconds of real time. Each pass advances the looper and also sleeps 5
        // ms, so work on other threads can finish too.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a success on the last pass still
        // passes; otherwise the test fails with this message.
        assertTrue("did not happen in time", done.getAsBoolean());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so the next call sees the screen
        // started after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Back on his visitors' page, a man not verified still sees only their count and the VIP offer.
     */
    @Test
    public void aManBackOnHisVisitorsStillSeesOnlyTheirCount() {
        TUser man = TUser.newInstance(20002);
        man.setGender(1);
        UserRepository.getInstance().setCurrentUser(man, server.state().login(20002));
        server.state().visits.put(20002L, new ArrayList<>(Arrays.asList(20001L, 20003L)));
        ActivityController<MyVisitorListActivity> screen = Robolectric.buildActivity(MyVisitorListActivity.class).setup();
        TextView tip = screen.get().findViewById(R.id.tv_visitor_tip);
        waitFor(() -> tip.getText().toString().contains("2"));
        // A third visitor is added on the server only, and pause and resume make the screen load
        // again.
        server.state().visits.get(20002L).add(20004L);
        screen.pause().resume();
        View list = screen.get().findViewById(R.id.srl_refresh);
        // The wait ends on either result, a tip with 3 or a visible list, and the assertion that
        // follows requires the list to stay hidden.
        waitFor(() -> tip.getText().toString().contains("3") || list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * The world chat that cannot be joined closes (its screen stayed empty, its buttons dead).
     */
    @Test
    public void theWorldChatClosesWhenItCannotBeJoined() {
        // With the IM logged out the room cannot be joined, and the world chat must finish its
        // screen.
        V2TIMManager.getInstance().logout(null);
        SquareChatActivity square = Robolectric.buildActivity(SquareChatActivity.class,
                new Intent().putExtras(SquareChatActivity.createArgs("square"))).setup().get();
        waitFor(square::isFinishing);
    }
}
