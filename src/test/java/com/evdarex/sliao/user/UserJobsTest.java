/*
 * Drives the user screens through Robolectric. Each test opens a screen the way the app does, taps
 * with click, and waits with waitFor while the main looper delivers the server's answers. It then
 * checks both the views and the server's recorded state through server.state(). Four helpers carry
 * this: click clears the tap throttle and runs the looper, next builds the screen an activity
 * started from that same Intent, and shown finds a live dialog by type. Two tests switch the
 * current user with UserRepository partway through, so the checks after that run as the other
 * account.
 */
package com.evdarex.sliao.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;
import com.evdarex.sliao.ui.dynamic.DynamicGPreviewActivity;
import com.evdarex.sliao.ui.dynamic.DynamicReleaseActivity;
import com.evdarex.sliao.ui.user.CustomGPreviewActivity;
import com.evdarex.sliao.ui.user.ReportActivity;
import com.evdarex.sliao.ui.user.UserAlbumEditActivity;
import com.evdarex.sliao.ui.user.UserBaseInformationActivity;
import com.evdarex.sliao.ui.user.UserDynamicActivity;
import com.evdarex.sliao.ui.user.UserGuardianActivity;
import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.evdarex.sliao.ui.user.UserMedalWallActivity;
import com.evdarex.sliao.ui.user.widget.UserGuardDialog;
import com.evdarex.sliao.ui.user.widget.UserMedalWallDialog;
import com.evdarex.sliao.ui.user.widget.WechatWatchReportDialog;
import com.evdarex.sliao.ui.mine.MyIncomeActivity;
import com.evdarex.sliao.ui.mine.WxBuyDetailActivity;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.MainInvitationFriendDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.previewlibrary.view.BasePhotoFragment;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.dialog.InputDialog;
import app.dynamic.home.ReplyDetailFragment;
import app.home.HomeFragment;
import app.home.HomeOnRecommendCityFragment;
import app.media.ThrottleClickListener;
import app.mine.MineFragment;
import app.ui.click.UserDataFragment;
import bean.BaseInfoItem;
import manager.UserRepository;
import server.ServerState;

/**
 * The users' jobs, signed in as user 20001 against the server stand-in: another user's page, follow
 * and block, the remark, one's own page (album, preview), guardians and medals, moments.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends ServerTest {

    @Test
    public void homePageShowsTheUserAndItsBasicInfo() throws Exception {
        // Another user's page, reached through the home list's card, so the visit is made the
        // app's way.
        UserHomeActivity home = open(20002);
        // The profile loads from the server, so the nickname is awaited instead of read at once.
        waitFor(() -> "阿杰".contentEquals(home.nicknameView.getText()));
        // The edit icon is hidden on someone else's page; on one's own page it is visible.
        assertEquals(View.GONE, home.findViewById(R.id.iv_edit).getVisibility());
        // Opening the page makes the server record a visit by SELF under the visited user.
        assertTrue(server.state().visits.get(20002L).contains(SELF));
        UserDataFragment data = (UserDataFragment) home.getSupportFragmentManager().findFragmentByTag("user_data");
        // Waits for both lists, since they fill separately: two gift wall entries and a non-empty
        // base info list.
        waitFor(() -> data.giftWallAdapter.getData().size() == 2 && !data.baseInfoAdapter.getData().isEmpty());
        assertEquals("你好，我是阿杰", data.signText.getText().toString());
        assertEquals("运动", data.personalitySignAdapter.getData().get(0).getName());
        StringBuilder rows = new StringBuilder();
        // Each value is followed by one space, so the expected string ends with a space.
        for (BaseInfoItem item : data.baseInfoAdapter.getData()) {
            rows.append(item.getValue()).append(' ');
        }
        assertEquals("工程师 成都 北京 170cm 本科 ", rows.toString());
        // A gift sent from the page shows on its gift wall.
        click(home.findViewById(R.id.tv_gift));
        // The gift picker is an AlertDialog list; the item click below picks position 0 with no
        // row view.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first gift wall entry's count must reach 4 after the send, which shows the wall
        // reloaded with the new gift.
        waitFor(() -> data.giftWallAdapter.getItem(0).getNum() == 4);
        click(home.findViewById(R.id.ll_guard));
        // The guard dialog's avatar has a drawable, so the guardian's picture was loaded.
        assertNotNull(((ImageView) shown(UserGuardDialog.class).findViewById(R.id.iv_avatar)).getDrawable());
    }

    @Test
    public void followUnfollowBlockAndMessage() throws Exception {
        UserHomeActivity home = open(20002);
        // The follow button acts on the loaded user, so the profile must arrive first.
        waitFor(() -> home.info != null);
        // Following and unfollowing each change the fan count label, first to 1 and then back to
        // 0, and the server's follow set for SELF.
        click(home.followView);
        waitFor(() -> "粉丝 1".contentEquals(home.fansView.getText()));
        assertTrue(server.state().follows.get(SELF).contains(20002L));
        assertEquals("已关注", home.followView.getText().toString());
        click(home.followView);
        waitFor(() -> "粉丝 0".contentEquals(home.fansView.getText()));
        assertFalse(server.state().follows.get(SELF).contains(20002L));
        click(home.blockView);
        // Blocking asks first in a CommonWhiteDialog; only its confirm button sends the block.
        click(shown(CommonWhiteDialog.class).confirmButton);
        waitFor(() -> "取消拉黑".contentEquals(home.blockView.getText()));
        assertTrue(server.state().blocks.get(SELF).contains(20002L));
        click(home.findViewById(R.id.tv_message));
        // The message button starts the private chat screen, checked by class name.
        assertEquals("com.evdarex.sliao.ui.message.PrivateChatActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remarkCancelLeavesItConfirmSavesIt() throws Exception {
        UserHomeActivity home = open(20002);
        UserDataFragment data = (UserDataFragment) home.getSupportFragmentManager().findFragmentByTag("user_data");
        // Cancel comes first, then confirm, on the same page; the input dialog is looked up by its
        // tag again on each round.
        for (int button : new int[]{R.id.btn_cancel, R.id.btn_confirm}) {
            click(data.remarkLayout);
            InputDialog input = (InputDialog) home.getSupportFragmentManager().findFragmentByTag("MyInputDialog1");
            input.codeInput.setText("小杰");
            click(input.getDialog().findViewById(button));
            if (button == R.id.btn_cancel) {
                // After cancel the dialog is gone or hidden, and no remark has reached the server.
                assertTrue(input.getDialog() == null || !input.getDialog().isShowing());
                assertTrue(server.state().remarks.isEmpty());
            }
        }
        waitFor(() -> "小杰".contentEquals(data.remarkText.getText()));
        // Remarks are keyed as owner and target joined by a colon, for example 20001:20002.
        assertEquals("小杰", server.state().remarks.get(SELF + ":20002"));
    }

    @Test
    public void ownPageEditsTheAlbumAndPreviewsIt() throws Exception {
        UserHomeActivity home = open(SELF);
        waitFor(() -> home.info != null);
        // On one's own page the edit icon is visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_edit).getVisibility());
        click(home.findViewById(R.id.tv_detail));
        next(home, UserBaseInformationActivity.class);
        click(home.findViewById(R.id.iv_edit));
        UserAlbumEditActivity album = next(home, UserAlbumEditActivity.class);
        // The album starts with two photos; the picked picture makes it three.
        waitFor(() -> album.adapter.getData().size() == 2);
        byte[] photo = pick(album, album.addView);
        waitFor(() -> album.adapter.getData().size() == 3);
        // Position 1 is the second photo; it opens a list of options, and the first option is
        // taken.
        UserAlbumEditActivity.onAlbumItemClick(album, album.adapter, null, 1);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, 0, 0);
        click(album.findViewById(R.id.tv_save));
        // Saving finishes the edit screen once the server has answered.
        waitFor(album::isFinishing);
        // After the option the second original photo is first in the saved album.
        assertEquals("https://img.invalid/album/20001-2.png", server.state().albums.get(SELF).get(0));
        // The third saved entry's address serves the same bytes as the picked file, so the upload
        // kept the picture unchanged.
        assertArrayEquals(photo, new URL(server.state().albums.get(SELF).get(2)).openStream().readAllBytes());
        click(home.coverView);
        CustomGPreviewActivity preview = next(home, CustomGPreviewActivity.class);
        // The preview opened from the cover shows the first original photo.
        assertEquals("https://img.invalid/album/20001-1.png", preview.currentUrl());
        click(preview.findViewById(R.id.iv_close));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void guardiansAndMedalWall() throws Exception {
        UserHomeActivity home = open(SELF);
        waitFor(() -> home.info != null);
        click(home.findViewById(R.id.ll_guard));
        UserGuardDialog guard = shown(UserGuardDialog.class);
        // The guard dialog shows user 20002 as the guardian of this page.
        assertEquals(20002, guard.guard.getUserId());
        click(guard.findViewById(R.id.tv_guard_list));
        UserGuardianActivity guardians = next(home, UserGuardianActivity.class);
        waitFor(() -> guardians.adapter.getData().size() == 2);
        // Tapping the second guardian opens that user's page, user 20004.
        UserGuardianActivity.onGuardianClick(guardians, guardians.adapter.getItem(1), null);
        assertEquals(20004, next(guardians, UserHomeActivity.class).userId);
        click(home.badgeLayout);
        UserMedalWallActivity wall = next(home, UserMedalWallActivity.class);
        waitFor(() -> wall.adapter.getData().size() == 3);
        // The medal dialog is built directly, with the owned flag taken from whether medal 1 is in
        // the wall's owned set.
        new UserMedalWallDialog(wall, wall.adapter.getItem(0), wall.owned.contains(1L)).show();
        assertEquals("已获得", ((TextView) shown(UserMedalWallDialog.class).findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void aGiftFromTheGuardianListsGuardButtonMovesTheList() throws Exception {
        // The guardian list of user 20005 is opened directly with the extras from createArgs.
        UserGuardianActivity guardians = Robolectric.buildActivity(UserGuardianActivity.class,
                new Intent().putExtras(UserGuardianActivity.createArgs(20005))).setup().get();
        waitFor(() -> guardians.adapter.getData().size() == 1);
        // The detail tap opens the guard dialog, whose guard button leads to a gift list.
        UserGuardianActivity.onGuardianDetailClick(guardians, guardians.adapter.getItem(0), null);
        click(shown(UserGuardDialog.class).findViewById(R.id.btn_guard));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The row's value reaching 310 shows the gift was counted and the list reloaded.
        waitFor(() -> guardians.adapter.getItem(0).getValue() == 310);
    }

    @Test
    public void momentDetailRepliesAndPublish() throws Exception {
        // Moment 600, opened directly with the extras from createArgs.
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtras(DynamicDetailActivity.createArgs(600, false))).setup().get();
        waitFor(() -> detail.moment != null && detail.adapter.getData().size() == 1);
        assertEquals("今天去爬山了", detail.contentView.getText().toString());
        click(detail.followView);
        // Following from the detail hides the follow button and adds the author to SELF's follows.
        waitFor(() -> detail.followView.getVisibility() == View.GONE);
        assertTrue(server.state().follows.get(SELF).contains(20002L));
        // Replying to the second reply of the first comment makes that reply's author the target.
        detail.setReplyTarget(detail.adapter.getItem(0).getReplies().get(1));
        detail.commentInput.setText("我也去过");
        click(detail.findViewById(R.id.tv_send));
        // The next comment is typed once the screen has taken the answer (the box no longer replies).
        waitFor(() -> server.state().replies.size() == 3 && detail.replyTarget == null);
        // The newest reply is stored under the server's nextId.
        Map<String, Object> reply = server.state().replies.get(server.state().nextId);
        // The reply targets user 20003, the author of the reply it answers.
        assertEquals(20003L, reply.get("targetUserId"));
        detail.commentInput.setText("风景不错");
        click(detail.findViewById(R.id.tv_send));
        // Sent after the reply target was cleared, this text becomes a new top-level comment, so
        // the list grows to two.
        waitFor(() -> detail.adapter.getData().size() == 2);
        DynamicDetailActivity.onItemClick(detail, detail.adapter, null, 0);
        // Runs the fragment transaction, so the reply thread is attached to its container before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ReplyDetailFragment thread = (ReplyDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fl_reply);
        waitFor(() -> thread.adapter.getData().size() == 3);

        DynamicReleaseActivity release = Robolectric.buildActivity(DynamicReleaseActivity.class).setup().get();
        release.contentInput.setText("新动态");
        // Saves the text as a draft before the account switch.
        click(release.findViewById(R.id.tv_save));
        // The draft is this user's: another account signed in on the device does not see it.
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(20002), server.state().login(20002));
        // A new publish screen for user 20002 starts empty, so the draft is kept for its own user.
        assertEquals("", Robolectric.buildActivity(DynamicReleaseActivity.class).setup().get().contentInput.getText().toString());
        // The first publish screen is still alive and still holds the text, so it publishes as it
        // is.
        click(release.findViewById(R.id.tv_publish));
        waitFor(release::isFinishing);
        List<Map<String, Object>> moments = List.copyOf(server.state().moments.values());
        assertEquals("新动态", moments.get(moments.size() - 1).get("content"));
    }

    @Test
    public void aReportIsSentWithItsReasonOnly() throws Exception {
        UserHomeActivity home = open(20002);
        click(home.findViewById(R.id.iv_report));
        ReportActivity report = next(home, ReportActivity.class);
        click(report.findViewById(R.id.btn_submit));
        waitFor(() -> ShadowToast.showedToast("请选择举报原因"));
        assertTrue(server.state().reports.isEmpty());
        report.reasonGroup.check(R.id.rb_reason_1);
        click(report.findViewById(R.id.btn_submit));
        waitFor(report::isFinishing);
        assertEquals(report.getString(R.string.app_user_report_reason_1), server.state().reports.get(0).get("content"));
    }

    /**
     * Native graphics mode gives real bitmaps, so the picked PNG is encoded, uploaded and later
     * decoded in the preview for real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @SuppressWarnings("unchecked")
    public void aMomentWithAPictureIsPublishedPreviewedAndRemovedFromOnesPage() throws Exception {
        UserHomeActivity home = open(SELF);
        // The moments label's count goes from 1 to 2 after publishing and back to 1 after removal.
        waitFor(() -> "动态 1".contentEquals(home.dynamicView.getText()));
        click(home.findViewById(R.id.ll_dynamic));
        UserDynamicActivity moments = next(home, UserDynamicActivity.class);
        click(moments.findViewById(R.id.tv_publish));
        DynamicReleaseActivity release = next(moments, DynamicReleaseActivity.class);
        byte[] picture = pick(release, release.addView);
        // The pick is handled on the main looper, so the image list is awaited.
        waitFor(() -> release.images.size() == 1);
        // The rows under the pictures scroll into view (the topic row was cut off at the screen's edge).
        release.topicView.requestRectangleOnScreen(new Rect(0, 0, 1, release.topicView.getHeight()), true);
        // The view's visible rectangle must cover its whole height, so the row is fully on screen.
        Rect shown = new Rect();
        assertTrue(release.topicView.getGlobalVisibleRect(shown) && shown.height() == release.topicView.getHeight());
        click(release.findViewById(R.id.tv_publish));
        // The home page opened first updates its count without reopening.
        waitFor(() -> "动态 2".contentEquals(home.dynamicView.getText()));
        Map<String, Object> moment = List.copyOf(server.state().moments.values()).get(server.state().moments.size() - 1);
        // The first image address of the newest moment serves exactly the picked bytes.
        assertArrayEquals(picture, new URL(((List<String>) moment.get("images")).get(0)).openStream().readAllBytes());

        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtras(DynamicDetailActivity.createArgs((Long) moment.get("id"), false))).setup().get();
        waitFor(() -> detail.moment != null && detail.imageAdapter.getData().size() == 1);
        // Calls the image adapter's click listener directly for the first picture.
        detail.imageAdapter.getOnItemClickListener().onItemClick(detail.imageAdapter, new View(detail), 0);
        DynamicGPreviewActivity preview = next(detail, DynamicGPreviewActivity.class);
        BasePhotoFragment page = (BasePhotoFragment) preview.getSupportFragmentManager().getFragments().get(0);
        // The preview page has loaded a drawable, so the stored picture could be decoded.
        waitFor(() -> page.imageView.getDrawable() != null);
        click(detail.findViewById(R.id.tv_remove));
        click(shown(CommonWhiteDialog.class).confirmButton);
        // Removal closes the detail and brings the owner's count back to 1.
        waitFor(() -> detail.isFinishing() && "动态 1".contentEquals(home.dynamicView.getText()));
    }

    @Test
    public void aWechatIdIsRefusedWithoutCoinsThenBoughtAndItsOwnerEarnsIt() throws Exception {
        // User 20002 sells a contact id for 30 coins, and SELF starts with no coins.
        server.state().wechats.put(20002L, ServerState.map("wechat", "ajie_wx", "price", 30L, "auditWechat", null));
        server.state().coins.put(SELF, 0L);
        UserHomeActivity home = open(20002);
        waitFor(() -> home.info != null);
        click(home.findViewById(R.id.ll_wechat));
        // With 0 coins the purchase is refused with a toast and no dialog.
        waitFor(() -> ShadowToast.showedToast("金币不足"));
        server.state().coins.put(SELF, 100L);
        click(home.findViewById(R.id.ll_wechat));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WechatWatchReportDialog);
        assertEquals("ajie_wx", ((TextView) shown(WechatWatchReportDialog.class).findViewById(R.id.tv_wechat)).getText().toString());
        // The purchase costs 30 coins, and 100 minus 30 leaves 70.
        assertEquals(70L, server.state().coinsOf(SELF));
        // The owner's sales list names the buyer, and the price is in the owner's income.
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(20002), server.state().login(20002));
        WxBuyDetailActivity sales = Robolectric.buildActivity(WxBuyDetailActivity.class).setup().get();
        // Advances the main looper by one second, so work the screen posts with a delay runs
        // before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> sales.recyclerView.getChildCount() == 1);
        assertEquals(" 20001 购买了你的微信", ((TextView) sales.recyclerView.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        // The sale's 30 coins show up as the owner's 30 diamonds.
        waitFor(() -> "钻石：30".contentEquals(((TextView) income.findViewById(R.id.tv_diamonds)).getText()));
    }

    /**
     * The user's page as the app opens it: one's own from the mine tab's header, another user's
     * from the card in the home tab's list (after the server's ban check).
     */
    private static UserHomeActivity open(long userId) throws Exception {
        // The main screen loads its tabs; its invitation popup shows first, and the wait below
        // keeps later popups newer than it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's own invitation shows first, so the popups below are the newest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainInvitationFriendDialog);
        if (userId == SELF) {
            click(main.findViewById(R.id.tv_tab_mine));
            // One's own page opens from the mine tab's header.
            click(((MineFragment) main.fragments[MainActivity.TAB_MINE]).userInfoLayout);
        } else {
            // The first city list of the home tab must contain the user, so it is awaited before
            // searching.
            HomeOnRecommendCityFragment list = ((HomeFragment) main.fragments[MainActivity.TAB_HOME]).cityFragments.get(0);
            waitFor(() -> list.userAdapter.getData().stream().anyMatch(user -> user.getUserId() == userId));
            RecyclerView rows = list.requireView().findViewById(R.id.rv_user);
            // Measuring and laying out the list at 1000 by 2000 pixels creates the row views that
            // findViewHolderForAdapterPosition needs.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            int position = 0;
            // The linear search stops because the wait above proved the user is in the list.
            while (list.userAdapter.getItem(position).getUserId() != userId) {
                position++;
            }
            click(rows.findViewHolderForAdapterPosition(position).itemView);
        }
        // The page is built from the Intent the main screen started, so its extras are the ones
        // the app sends.
        return Robolectric.buildActivity(UserHomeActivity.class, nextStarted(main)).setup().get();
    }

    /**
     * A tap as the user makes it; the throttle's last tap times are forgotten first.
     */
    private static void click(View view) {
        // The throttle keeps its last tap times in a static map; clearing it keeps a quick repeat
        // tap from being dropped.
        ThrottleClickListener.clickTimes.clear();
        view.performClick();
        // Runs the work the tap posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls for up to 60 seconds of wall-clock time with 5 ms sleeps, running the main looper
        // each time so server callbacks land.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a timeout fails with this message.
        assertTrue("did not happen in time", done.getAsBoolean());
    }

    /**
     * Taps the view, which opens the picture picker, and picks a new picture; its bytes.
     */
    private static byte[] pick(Activity host, View view) throws Exception {
        // The tap starts the picker screen; its Intent is answered below.
        click(view);
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 pixel ARGB picture, written as PNG to a temporary file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getPath());
        // Sends RESULT_OK back to the picker's request, carrying a one-item media list under
        // extra_result_media, as the picker would.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extra_result_media", new ArrayList<>(List.of(media))));
        // The file's bytes are returned so callers can compare them with what the server stores.
        return Files.readAllBytes(file.toPath());
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Returns the first dialog of the type that is still showing, skipping dismissed ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    /**
     * The screen the activity started, which must be of the type, created as the system would.
     */
    private static <T extends FragmentActivity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the started screen is of another class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the screen from the same Intent, so it gets the extras the caller sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
