/*
 * Drives the app's mine-area screens under Robolectric and checks both what they show and what
 * they change in the server state that each test seeds or reads through server.state(). Each test
 * builds an activity, acts on its views through click, which runs the main looper once the click
 * is done, and then uses waitFor. waitFor keeps idling the main looper and sleeping until a
 * condition holds or a minute has passed, so the server's answers are in place before the
 * assertions run. When a click opens a screen, next checks the class named in the started intent
 * and builds that activity from the same intent. Some tests also switch the signed-in user in
 * UserRepository before a screen reads it.
 */
package com.evdarex.sliao.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.mine.AboutUsActivity;
import com.evdarex.sliao.ui.mine.AccountSettingsActivity;
import com.evdarex.sliao.ui.mine.BindCodeActivity;
import com.evdarex.sliao.ui.mine.BindPhoneActivity;
import com.evdarex.sliao.ui.mine.CoinExchangeActivity;
import com.evdarex.sliao.ui.mine.EditInformationActivity;
import com.evdarex.sliao.ui.mine.FansFollowActivity;
import com.evdarex.sliao.ui.mine.ModifyUserSignActivity;
import com.evdarex.sliao.ui.mine.MyBlockListActivity;
import com.evdarex.sliao.ui.mine.MyRealRGAuthenticationActivity;
import com.evdarex.sliao.ui.mine.MyVipActivity;
import com.evdarex.sliao.ui.mine.MyVisitorListActivity;
import com.evdarex.sliao.ui.mine.RechargeActivity;
import com.evdarex.sliao.ui.mine.SetPwdActivity;
import com.evdarex.sliao.ui.mine.SetYouthModePwdActivity;
import com.evdarex.sliao.ui.mine.UserUploadVideoActivity;
import com.evdarex.sliao.ui.mine.VoiceIdentifyActivity;
import com.evdarex.sliao.ui.mine.GuardianActivity;
import com.evdarex.sliao.ui.mine.GreetSettingActivity;
import com.evdarex.sliao.ui.mine.GreetSettingAddAudioDialog;
import com.evdarex.sliao.ui.mine.UserShareActivity;
import com.evdarex.sliao.ui.beauty.activities.FUChatActivity;
import com.evdarex.sliao.ui.mine.YouthModeActivity;
import com.evdarex.sliao.ui.mine.NewMessageSettingsActivity;
import com.evdarex.sliao.ui.mine.SettingActivity;
import com.evdarex.sliao.ui.mine.WechatSettingActivity;
import com.evdarex.sliao.ui.mine.WxBuyDetailActivity;
import com.evdarex.sliao.ui.mine.widget.BindPhoneDialog;
import com.evdarex.sliao.ui.mine.widget.LimitedTimeOfferRechargeDialog;
import com.evdarex.sliao.ui.mine.widget.RechargeChannelDialog;
import com.evdarex.sliao.ui.mine.widget.WechatSetDialog;
import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.evdarex.sliao.ui.verify.LoginActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.evdarex.sliao.ui.widget.MainInvitationFriendDialog;
import com.evdarex.sliao.ui.widget.VipIntroDialog;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.dialog.OnlineStateDialog;
import app.media.ThrottleClickListener;
import app.mine.MineFragment;
import app.mine.MyGuardListFragment;
import app.mine.UserShareFragment;
import app.mine.dialog.ShareDialog;
import app.navigation.ActivityRouter;
import io.reactivex.plugins.RxJavaPlugins;
import manager.UserRepository;
import repository.HallRepository;
import user.api.UserHomeApi;

/**
 * The mine area's jobs on the mine screens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends ServerTest {

    /**
     * Gives user 20002 a VIP expiry one day ahead (24 * 3600 * 1000 ms) on the server and signs
     * that user in. It then walks the mine tab: the header texts and level pictures, the VIP tag
     * before and after the VIP page runs, and the rows for fans, settings, help, the user's own
     * home page and the selfie screen.
     */
    @Test
    public void mineTabShowsTheProfileAndOpensItsEntries() throws Exception {
        // 20002 is a man (the VIP row is for men) whose VIP the server holds but the app has not read yet.
        server.state().mine.vipExpire.put(20002L, System.currentTimeMillis() + 24 * 3600 * 1000L);
        // The current user is set together with the login token the server hands out for 20002, so
        // later calls run as that user.
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(20002), server.state().login(20002));
        // As a sign-in keeps the user's profile.
        await(UserRepository.getInstance().observeCurrentUser());
        // setup() runs the activity through create, start and resume, so its tabs exist before
        // they are clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_mine));
        MineFragment mine = (MineFragment) main.fragments[MainActivity.TAB_MINE];
        // The follow count and the id are filled in from the server's answer, so the header is
        // polled instead of read at once.
        waitFor(() -> "关注 1".equals(mine.focusNumView.getText().toString()) && "ID:20002".equals(mine.userIdView.getText().toString()));
        assertEquals("阿杰", mine.nicknameView.getText().toString());
        assertEquals("粉丝 0", mine.fansNumView.getText().toString());
        // The avatar and both level badges load asynchronously; the test waits until all three
        // hold a drawable.
        waitFor(() -> mine.avatarView.getDrawable() != null && mine.wealthLevelView.getDrawable() != null
                && mine.charmLevelView.getDrawable() != null);
        // The server already holds an expiry, but the tag still reads as no VIP because nothing
        // has read it yet.
        assertEquals(main.getString(R.string.app_mine_vip_tag_no_vip), mine.vipTagText.getText().toString());
        click(mine.vipLayout);
        // next checks that MyVipActivity was started and runs it; running it is what brings the
        // VIP state into the app.
        next(main, MyVipActivity.class);
        // An expiry one day away is expected to show as the will-expire tag on the mine tab once
        // the VIP page has run.
        waitFor(() -> main.getString(R.string.app_mine_vip_tag_will_expire).equals(mine.vipTagText.getText().toString()));
        click(mine.fansNumView);
        // Tapping the fans count opens FansFollowActivity on tab 2.
        assertEquals(2, next(main, FansFollowActivity.class).tab);
        click(mine.settingLayout);
        // next uses up the settings intent, so the following nextStarted sees the help page's
        // intent rather than this one.
        next(main, SettingActivity.class);
        // The help page is headed as the row that opens it.
        click(main.findViewById(R.id.ll_customer));
        // The page's title extra must match the row's own label.
        assertEquals("帮助中心", nextStarted(main).getStringExtra("title"));
        click(mine.userInfoLayout);
        // The profile row opens the signed-in user's own home page; 0 is only the fallback when
        // the extra is missing, so a missing id fails.
        assertEquals(20002L, nextStarted(main).getLongExtra(UserHomeActivity.EXTRA_USER_ID, 0));
        // The selfie screen closes as the user leaves it.
        click(main.findViewById(R.id.ll_my));
        // The screen is built from the intent the selfie row started and driven through pause,
        // stop and destroy; an exception anywhere in that chain fails the test.
        Robolectric.buildActivity(FUChatActivity.class, nextStarted(main)).setup().pause().stop().destroy();
    }

    /**
     * The two switches start out checked from the server's settings. Unchecking the second must
     * write vibrate as false for SELF on the server with no save button pressed.
     */
    @Test
    public void newMessageSettingsShowAndSaveTheServersSwitches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_mine));
        click(((MineFragment) main.fragments[MainActivity.TAB_MINE]).settingLayout);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting.findViewById(R.id.ll_new_message));
        NewMessageSettingsActivity sounds = next(setting, NewMessageSettingsActivity.class);
        // The switches take their state when the server's answer arrives, so they are polled.
        waitFor(() -> sounds.firstSwitch.isChecked() && sounds.secondSwitch.isChecked());
        sounds.secondSwitch.setChecked(false);
        // Boolean.FALSE.equals keeps the check from unboxing a null while the setting has not been
        // written yet.
        waitFor(() -> Boolean.FALSE.equals(server.state().mine.settings.get(SELF).get("vibrate")));
    }

    @Test
    public void mineHeaderShowsOneselfAsTheServerHasIt() {
        // A returning start keeps only the id (ServerTest signs 20001 in so); the tab fetches the rest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_mine));
        MineFragment mine = (MineFragment) main.fragments[MainActivity.TAB_MINE];
        // Only the id is known at start, so the nickname appears after the tab's own fetch; the
        // test polls for it.
        waitFor(() -> "小雨".equals(mine.nicknameView.getText().toString()));
    }

    /**
     * The customer-service row must open a chat with the user_id extra set to 10000; a missing
     * extra would read as 0 and fail.
     */
    @Test
    public void mineTabOpensTheCustomerServiceChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_mine));
        click(((MineFragment) main.fragments[MainActivity.TAB_MINE]).onlineCustomerLayout);
        // nextStarted takes the intent the row started.
        assertEquals(10000, nextStarted(main).getLongExtra("user_id", 0));
    }

    /**
     * A horizontal swipe over the mine tab must switch to the messages tab without tapping the row
     * under the finger.
     */
    @Test
    public void aSwipeBackOnTheMineTabOpensTheMessagesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_mine));
        ViewGroup scroll = main.fragments[MainActivity.TAB_MINE].requireView().findViewById(R.id.ssl_scroll);
        // A left-to-right fling by a finger that lands on the income row: the tab changes, the row is not tapped.
        View income = ((MineFragment) main.fragments[MainActivity.TAB_MINE]).incomeLayout;
        // The row's bounds start in its own coordinates and are moved into the scroll view's, so
        // the touch lands on the row's vertical centre.
        Rect row = new Rect(0, 0, income.getWidth(), income.getHeight());
        scroll.offsetDescendantRectToMyCoords(income, row);
        long t = SystemClock.uptimeMillis();
        // Down, two moves and up make one gesture, because they share the down time t.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Event i is stamped t + 10i ms at x = 20 + 90i. x therefore runs 20, 110, 200, 290
            // over 30 ms, a 270-pixel drag to the right at a fixed y.
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 20 + i * 90, row.centerY(), 0));
        }
        // Idling runs the tab change that the gesture posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_MESSAGE, main.currentTab);
        // No started activity shows that the row's click never fired.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void myVisitorsOffersVipOnlyToThoseWithout() {
        // 20001 is VIP on the server; the VIP page has not been opened.
        MyVisitorListActivity visitors = Robolectric.buildActivity(MyVisitorListActivity.class).setup().get();
        // getVip stays null until the server's VIP answer has been read, so the test waits for it
        // before checking the offer.
        waitFor(() -> UserRepository.getInstance().getVip() != null);
        // tv_action is the VIP offer; a VIP user must not see it.
        assertEquals(View.GONE, visitors.findViewById(R.id.tv_action).getVisibility());
        // With SELF's expiry removed, the next screen sees a user without VIP; the first screen is
        // left alone.
        server.state().mine.vipExpire.remove(SELF);
        View offer = Robolectric.buildActivity(MyVisitorListActivity.class).setup().get().findViewById(R.id.tv_action);
        // The offer turns visible only after the new screen's VIP check comes back, so it is
        // polled.
        waitFor(() -> offer.getVisibility() == View.VISIBLE);
    }

    @Test
    public void myVisitorsShowEachVisitorsCityLastVisitAndCount() throws Exception {
        // 20002 (in 北京) opens 20001's page twice.
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(20002), server.state().login(20002));
        // Each home-page fetch made as 20002 counts as one visit to SELF; two fetches give the
        // count of two checked below.
        await(UserHomeApi.getHomeInfo(SELF));
        await(UserHomeApi.getHomeInfo(SELF));
        // The test switches back to SELF, whose visitor list is then opened.
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(SELF), server.state().login(SELF));
        RecyclerView list = Robolectric.buildActivity(MyVisitorListActivity.class).setup().get().findViewById(R.id.rv_violation);
        waitFor(() -> list.getChildCount() > 0);
        // The info line is the city and the job joined by " | ".
        assertEquals("北京 | 工程师", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_info)).getText().toString());
        assertEquals("来访2次", ((TextView) list.getChildAt(0).findViewById(R.id.tv_visit_num)).getText().toString());
        // Only the first 10 characters, the yyyy-MM-dd part, are compared, so the time of day
        // shown in the field does not matter.
        assertEquals(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString().substring(0, 10));
    }

    /**
     * A new signature must reach both the server and the cached current user. A phone is then
     * bound, first with a code the test expects to be refused, then with the code the server
     * issued.
     */
    @Test
    public void signatureAndPhoneAreEdited() {
        ModifyUserSignActivity sign = Robolectric.buildActivity(ModifyUserSignActivity.class).setup().get();
        ((EditText) sign.findViewById(R.id.et_sign)).setText("今天也要开心");
        click(sign.findViewById(R.id.btn_save));
        // The screen finishing marks the save as done.
        waitFor(sign::isFinishing);
        assertEquals("今天也要开心", server.state().users.get(SELF).sign);
        assertEquals("今天也要开心", UserRepository.getInstance().getCurrentUser().getSign());

        // SELF starts with no phone on record, so this is a first binding.
        server.state().phones.remove(SELF);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtras(BindPhoneActivity.createArgs(BindPhoneActivity.TYPE_BIND, null, null))).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000009");
        click(bind.findViewById(R.id.tv_send_code));
        // The server keeps the code it sent for each number; waiting for it ensures the send
        // finished before any code is typed.
        waitFor(() -> server.state().smsCodes.containsKey("13900000009"));
        ((EditText) bind.findViewById(R.id.et_code)).setText("000000");
        click(bind.findViewById(R.id.btn_submit));
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.state().smsCodes.get("13900000009"));
        click(bind.findViewById(R.id.btn_submit));
        waitFor(bind::isFinishing);
        // Once the screen finishes, the server holds the new number for SELF.
        assertEquals("13900000009", server.state().phones.get(SELF));
    }

    @Test
    public void anAccountWithoutAPasswordIsOfferedToSetOne() {
        AccountSettingsActivity account = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        // The password row acts on phoneState, so the test waits for it to load before clicking.
        waitFor(() -> account.phoneState != null);
        click(account.findViewById(R.id.ll_password));
        // For an account with no password, the password screen hides the old-password field.
        assertEquals(View.GONE, next(account, SetPwdActivity.class).oldEdit.getVisibility());
    }

    @Test
    public void profileShowsTheHeightHeldAndTheNewPicture() throws Exception {
        // Dictionary entry 12 is seeded for SELF; the first dictionary row must show it as 170cm.
        server.state().dics.put(SELF, new ArrayList<>(List.of(12L)));
        EditInformationActivity edit = Robolectric.buildActivity(EditInformationActivity.class).setup().get();
        waitFor(() -> "170cm".equals(edit.dicViews[0].getText().toString()));
        // The avatar row starts a picker; its intent is answered below with receiveResult, as if a
        // picture had been chosen.
        click(edit.findViewById(R.id.ll_avatar));
        File file = File.createTempFile("avatar", ".png");
        // Three bytes are enough here: the test checks that the bytes come back unchanged, not
        // that they form an image.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getPath());
        // The chosen media goes back as a list under extra_result_media with RESULT_OK.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extra_result_media", new ArrayList<>(List.of(media))));
        // After the upload, the portrait field becomes a URL under the server's base address.
        waitFor(() -> server.state().users.get(SELF).portrait.startsWith(server.baseUrl()));
        // Reading that URL back must return the same three bytes.
        try (InputStream in = new URL(server.state().users.get(SELF).portrait).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }

    /**
     * NATIVE graphics mode measures text for real, so a line count means something here.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSignatureAsLongAsItsScreenTakesLeavesItsRowsLabelReadable() {
        // The long signature is set on the cached user before the screen is built, so the screen
        // shows it from the start.
        UserRepository.getInstance().getCurrentUser().setSign("喜欢旅行和摄影，周末常去爬山，希望遇到有趣的灵魂一起看世界");
        EditInformationActivity edit = Robolectric.buildActivity(EditInformationActivity.class).setup().get();
        // The sign row's first child is its label; it must stay on one line however long the
        // signature beside it is.
        assertEquals(1, ((TextView) ((ViewGroup) edit.findViewById(R.id.ll_sign)).getChildAt(0)).getLineCount());
    }

    /**
     * Checks the version text, then downloads the page the privacy row opens and looks for its
     * heading.
     */
    @Test
    public void aboutShowsTheAppsVersionAndItsPrivacyPage() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("当前版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        click(about.findViewById(R.id.ll_privacy));
        // The url extra is opened over the network and closed by try-with-resources.
        try (InputStream in = new URL(nextStarted(about).getStringExtra("url")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>隐私政策</h1>"));
        }
    }

    /**
     * The exchange is refused without a bound phone and with an amount that cannot be covered. It
     * then goes through for 100 diamonds.
     */
    @Test
    public void diamondsAreExchangedOnlyWithABoundPhone() {
        server.state().phones.remove(SELF);
        CoinExchangeActivity exchange = Robolectric.buildActivity(CoinExchangeActivity.class).setup().get();
        ((EditText) exchange.findViewById(R.id.et_amount)).setText("100");
        click(exchange.findViewById(R.id.btn_exchange));
        // With no phone, the exchange stops at BindPhoneDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
        // Coins stay at 1000, so nothing was exchanged.
        assertEquals(1000L, server.state().coinsOf(SELF));

        server.state().phones.put(SELF, "13800000001");
        // An amount longer than a number holds is cut to what the field takes: too many diamonds.
        ((EditText) exchange.findViewById(R.id.et_amount)).setText("123456789012345678901");
        click(exchange.findViewById(R.id.btn_exchange));
        waitFor(() -> ShadowToast.showedToast("钻石不足"));
        ((EditText) exchange.findViewById(R.id.et_amount)).setText("100");
        click(exchange.findViewById(R.id.btn_exchange));
        // Exchanging 100 diamonds takes coins from 1000 to 1100.
        waitFor(() -> server.state().coinsOf(SELF) == 1100L);
        // SELF is expected to have 400 diamonds left after the exchange.
        assertEquals(400L, (long) server.state().mine.diamonds.get(SELF));
    }

    @Test
    public void vipIntroNotShownAgainTheSameDay() {
        Activity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        // 0xFF419AFC is the fully opaque ARGB colour that the Alipay button's text is expected to
        // have.
        assertEquals(0xFF419AFC, ((TextView) vip.findViewById(R.id.btn_alipay)).getCurrentTextColor());
        // The intro dialog opens by itself with the VIP page.
        VipIntroDialog intro = (VipIntroDialog) ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        // The open button must be wider than half of the window.
        assertTrue(intro.findViewById(R.id.btn_open).getWidth() > vip.getWindow().getDecorView().getWidth() / 2);
        // Ticking the box before closing is what keeps the dialog from showing again the same day.
        click(intro.findViewById(R.id.cb_today_not_show));
        click(intro.findViewById(R.id.iv_close));
        assertFalse(intro.isShowing());
        // The VIP state line fills in after the server answers.
        waitFor(() -> ((TextView) vip.findViewById(R.id.tv_vip_state)).getText().toString().startsWith("VIP有效期至"));

        // reset clears the record of shown dialogs, so a null latest dialog means the second page
        // showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(MyVipActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void inviterCodeIsBoundAndUnbound() {
        // The inviter text reads as unbound first. A code is then bound and unbound, and each step
        // is checked on the server.
        BindCodeActivity bind = Robolectric.buildActivity(BindCodeActivity.class).setup().get();
        TextView inviter = bind.findViewById(R.id.tv_inviter);
        waitFor(() -> inviter.getText().toString().equals("尚未绑定邀请人"));
        ((EditText) bind.findViewById(R.id.et_code)).setText("INV20002");
        click(bind.findViewById(R.id.btn_bind));
        waitFor(() -> inviter.getText().toString().contains("阿杰"));
        // The server links SELF to inviter 20002.
        assertEquals(20002L, (long) server.state().invitedBy.get(SELF));
        click(bind.findViewById(R.id.btn_unbind));
        // Unbinding removes SELF's entry altogether.
        waitFor(() -> !server.state().invitedBy.containsKey(SELF));
    }

    @Test
    public void blockedUserIsUnblocked() throws Exception {
        // The block list shows one user. Tapping the row opens that user's page, and its action
        // button unblocks the user on the server.
        MyBlockListActivity blocks = Robolectric.buildActivity(MyBlockListActivity.class).setup().get();
        RecyclerView list = blocks.findViewById(R.id.rv_list);
        // The row must exist and have its name view bound before its text is read.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_name) != null);
        assertEquals("大海", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        click(list.getChildAt(0));
        assertEquals(20004L, nextStarted(blocks).getLongExtra(UserHomeActivity.EXTRA_USER_ID, 0));
        // The row's action button unblocks; afterwards SELF's block list on the server must be
        // empty.
        click(list.getChildAt(0).findViewById(R.id.tv_action));
        waitFor(() -> server.state().blocks.get(SELF).isEmpty());
    }

    @Test
    public void realNameCheckNeedsAValidIdCard() {
        // SELF is first marked uncertified, so the screen takes a submission.
        server.state().users.get(SELF).isCertified = false;
        MyRealRGAuthenticationActivity auth = Robolectric.buildActivity(MyRealRGAuthenticationActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.et_name)).setText("李小雨");
        ((EditText) auth.findViewById(R.id.et_id_card)).setText("12345");
        click(auth.findViewById(R.id.btn_submit));
        waitFor(() -> ShadowToast.showedToast("身份证号格式错误"));
        ((EditText) auth.findViewById(R.id.et_id_card)).setText("11010119900101123X");
        click(auth.findViewById(R.id.btn_submit));
        // Certification must show both on the server and in the cached current user.
        waitFor(() -> server.state().users.get(SELF).isCertified && UserRepository.getInstance().getCurrentUser().getIsCertified());
    }

    @Test
    public void aSelfieVideoIsChosenAmongTheDevicesVideos() throws Exception {
        // The device holds a picture (id 1) and a video (id 2).
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                // A query on the video table gets the video row; a query on any other URI gets the
                // picture row, so each table holds one item.
                boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                // The cursor takes the caller's own columns. Each row has three values, so a query
                // must ask for exactly three columns or addRow throws.
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{video ? 2 : 1, video ? "/sdcard/selfie.mp4" : "/sdcard/photo.jpg", video ? "video/mp4" : "image/jpeg"});
                return cursor;
            }

            // Nothing else is asked of it.
            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // createArgs(true) sets up the upload screen's arguments.
        UserUploadVideoActivity videos = Robolectric.buildActivity(UserUploadVideoActivity.class,
                new Intent().putExtras(UserUploadVideoActivity.createArgs(true))).setup().get();
        click(videos.findViewById(R.id.btn_upload));
        // The picker is built from the intent that the upload button started.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, nextStarted(videos)).setup().get();
        // The grid is the first child of the first child of the content view.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        // The first item is the video's path, not the picture's.
        assertEquals("/sdcard/selfie.mp4", ((LocalMedia) grid.getAdapter().getItem(0)).getRealPath());
    }

    @Test
    public void theGreetingVoiceIsRecordedOnceTheMicrophoneIsAllowed() {
        // Opens the greeting voice dialog, taps record, grants the microphone and waits for the
        // dialog's recorder.
        GreetSettingActivity greet = Robolectric.buildActivity(GreetSettingActivity.class).setup().get();
        click(greet.findViewById(R.id.ll_voice));
        GreetSettingAddAudioDialog dialog = (GreetSettingAddAudioDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.iv_record));
        // Tapping record must ask for RECORD_AUDIO and nothing else.
        ShadowActivity.PermissionsRequest asked = shadowOf(greet).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // The request is answered as granted on the activity, because that is where it was made.
        greet.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The dialog creates its recorder only after the grant.
        waitFor(() -> dialog.recorder != null);
    }

    @Test
    public void theVoiceSignatureIsRecordedOnceTheMicrophoneIsAllowed() {
        // Same flow on the voice identification screen; the record button's label changes once
        // recording starts.
        VoiceIdentifyActivity voice = Robolectric.buildActivity(VoiceIdentifyActivity.class).setup().get();
        click(voice.recordButton);
        ShadowActivity.PermissionsRequest asked = shadowOf(voice).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        voice.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The label turns to the stop-recording text.
        waitFor(() -> "结束录音".equals(voice.recordButton.getText().toString()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invitePageListsItsIncomeInviteesAndRank() throws Exception {
        // RxJava errors that reach the global handler are collected instead of thrown and must be
        // empty at the end.
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        // 20002 is seeded as SELF's invitee, with a fixed invite time checked below.
        server.state().invitedBy.put(20002L, SELF);
        server.state().invitedAt.put(20002L, 1700000000000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_mine));
        click(((MineFragment) main.fragments[MainActivity.TAB_MINE]).inviteLayout);
        UserShareActivity share = next(main, UserShareActivity.class);
        click(share.findViewById(R.id.tv_poster));
        // The poster is a ShareDialog fragment tagged "share".
        ShareDialog poster = (ShareDialog) share.getSupportFragmentManager().findFragmentByTag("share");
        ImageView qr = poster.qrImageView;
        // The server's QR code, black on white, in place of the grey loading picture.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable && IntStream.range(0, 72 * 72)
                .anyMatch(i -> ((BitmapDrawable) qr.getDrawable()).getBitmap().getPixel(i % 72, i / 72) == Color.BLACK));
        // Saved to the album with no storage permission to ask for since Android 10; the album's
        // new entry holds the picture.
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // Writes to the album entry at .../1 go into the byte array, so its size shows that a
        // picture was written.
        shadowOf(share.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), album);
        click(poster.saveView);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("截图已保存到相册"));
        // A non-empty stream means the saved poster's bytes reached the album entry.
        assertTrue(album.size() > 0);
        // The invitees list shows the one seeded invitee.
        waitFor(() -> ((UserShareFragment) share.list).inviteAdapter.getData().size() == 1);
        // The invitee's time is the seeded invite time.
        assertEquals(1700000000000L, ((UserShareFragment) share.list).inviteAdapter.getItem(0).getTime());
        // tabs[0] switches the list to income and tabs[2] to the rank.
        click(share.tabs[0]);
        waitFor(() -> ((UserShareFragment) share.list).incomeAdapter.getData().size() == 1);
        click(share.tabs[2]);
        waitFor(() -> !((UserShareFragment) share.list).rankAdapter.getData().isEmpty());
        // SELF heads the rank.
        assertEquals(SELF, ((UserShareFragment) share.list).rankAdapter.getItem(0).getUser().getUserId());
        // The default handler is restored before the assertion, so a failure does not leave the
        // collecting handler in place.
        RxJavaPlugins.reset();
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void invitePageCountsTodaysInviteesAndIsShutWithTheWelfareCentre() throws Exception {
        // Two invitees, with only 20003 invited now, give one for today and two in total.
        server.state().invitedBy.put(20002L, SELF);
        server.state().invitedBy.put(20003L, SELF);
        server.state().invitedAt.put(20003L, System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_mine));
        click(((MineFragment) main.fragments[MainActivity.TAB_MINE]).inviteLayout);
        UserShareFragment list = (UserShareFragment) next(main, UserShareActivity.class).list;
        waitFor(() -> "今日邀请：1人".equals(list.todayNumView.getText().toString()));
        assertEquals("累计邀请：2人", list.totalNumView.getText().toString());

        // With the welfare switch off, a new main screen's invite row changes label and opens
        // nothing.
        server.state().welfareSwitch = false;
        MainActivity shut = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(shut.findViewById(R.id.tv_tab_mine));
        MineFragment mine = (MineFragment) shut.fragments[MainActivity.TAB_MINE];
        // The label is polled because it changes only once the switch has been read from the
        // server.
        waitFor(() -> "福利中心".equals(((TextView) mine.requireView().findViewById(R.id.yqzq)).getText().toString()));
        click(mine.inviteLayout);
        // No started activity means the row's click was ignored.
        assertNull(shadowOf(shut).getNextStartedActivity());
    }

    @Test
    public void theFollowsListDropsAUserUnfollowedFromItsPage() throws Exception {
        // The follows tab shows one user. After an unfollow, returning to the screen must reload
        // the list.
        ActivityController<FansFollowActivity> follows = Robolectric.buildActivity(FansFollowActivity.class,
                new Intent().putExtras(FansFollowActivity.createArgs(FansFollowActivity.TAB_FOLLOW))).setup();
        waitFor(() -> follows.get().adapter.getData().size() == 1);
        // The user's page (opened from the row) unfollows, and the user comes back to the list.
        await(UserRepository.getInstance().focus(20005, 1));
        // The lifecycle runs as it does when the user comes back from another screen; the list
        // must reload on the way.
        follows.pause().stop().restart().start().resume();
        // The list must be empty after the reload.
        waitFor(() -> follows.get().adapter.getData().isEmpty());
    }

    @Test
    public void guardListsShowOnesOwnGuardsAndAll() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_mine));
        click(((MineFragment) main.fragments[MainActivity.TAB_MINE]).guardLayout);
        GuardianActivity guards = next(main, GuardianActivity.class);
        // The guard list is the fragment in fl_content.
        MyGuardListFragment mine = (MyGuardListFragment) guards.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The adapter may be null until the fragment has set it up.
        waitFor(() -> mine.adapter != null && !mine.adapter.getData().isEmpty());
        // The first guard is 20002.
        assertEquals(20002, mine.adapter.getItem(0).getUser().getUserId());
        click(guards.findViewById(R.id.tv_tab_all));
        MyGuardListFragment all = (MyGuardListFragment) guards.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // all != mine shows that the tab swapped in a new fragment, not just reloaded the old one.
        waitFor(() -> all != mine && all.adapter != null && !all.adapter.getData().isEmpty());
    }

    @Test
    public void youthModePasswordIsConfirmedAndLogoutGoesToLogin() {
        // Youth mode is set with a code entered twice; a mismatched second code must not turn it
        // on.
        SetYouthModePwdActivity first = Robolectric.buildActivity(SetYouthModePwdActivity.class,
                new Intent().putExtras(SetYouthModePwdActivity.createArgs(0, null))).setup().get();
        ((EditText) first.findViewById(R.id.vet_code)).setText("1234");
        click(first.findViewById(R.id.btn_next));
        // The first entry opens a second screen for confirmation.
        SetYouthModePwdActivity again = next(first, SetYouthModePwdActivity.class);
        ((EditText) again.findViewById(R.id.vet_code)).setText("4321");
        click(again.findViewById(R.id.btn_next));
        // A confirmation that differs from the first code leaves youth mode off.
        assertFalse(HallRepository.getInstance().isTeenMode());
        ((EditText) again.findViewById(R.id.vet_code)).setText("1234");
        // Matching codes turn youth mode on and open the lock screen.
        click(again.findViewById(R.id.btn_next));
        // The lock screen opens; back does nothing, a wrong code keeps the user there, the right one leaves.
        YouthModeActivity lock = next(again, YouthModeActivity.class);
        lock.onBackPressed();
        // Back must not close the lock screen.
        assertFalse(lock.isFinishing());
        lock.codeEditText.setText("0000");
        click(lock.nextButton);
        // A wrong code starts nothing.
        assertNull(shadowOf(lock).getNextStartedActivity());
        // With youth mode on, the setting opens the lock screen; the right code turns youth mode off.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings screen reads youth mode as on.
        assertEquals("已开启", ((TextView) setting.findViewById(R.id.tv_youth_mode)).getText().toString());
        click(setting.findViewById(R.id.ll_youth_mode));
        lock = next(setting, YouthModeActivity.class);
        lock.codeEditText.setText("1234");
        click(lock.nextButton);
        // The right code restarts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A new settings screen reads youth mode as off.
        assertEquals("未开启", ((TextView) setting.findViewById(R.id.tv_youth_mode)).getText().toString());
        // The rows below the screen's edge scroll into view (意见反馈, 关于我们 and 退出登录 were cut off).
        View logout = setting.findViewById(R.id.btn_logout);
        // Asks the scroll view to bring the button's full height into view; the visible rect must
        // then cover all of it.
        logout.requestRectangleOnScreen(new Rect(0, 0, 1, logout.getHeight()), true);
        Rect shown = new Rect();
        assertTrue(logout.getGlobalVisibleRect(shown) && shown.height() == logout.getHeight());
        click(logout);
        // Logging out opens LoginActivity and clears the current user.
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserRepository.getInstance().getCurrentUser());
    }

    /**
     * Both payment routes go through the pay SDK. The orders they leave on the server stay unpaid,
     * and coins do not change.
     */
    @Test
    public void rechargeThroughThePaySdkLeavesTheOrderUnpaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's own invitation shows first, so the popups below are the newest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainInvitationFriendDialog);
        click(main.findViewById(R.id.tv_tab_mine));
        click(((MineFragment) main.fragments[MainActivity.TAB_MINE]).rechargeLayout);
        RechargeActivity recharge = next(main, RechargeActivity.class);
        // The first-recharge offer opens by itself, counting down its two hours; it is paid with Alipay.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LimitedTimeOfferRechargeDialog);
        LimitedTimeOfferRechargeDialog offer = (LimitedTimeOfferRechargeDialog) ShadowDialog.getLatestDialog();
        // A two-hour countdown read just after opening shows as 01:59:ss.
        assertTrue(((TextView) offer.findViewById(R.id.cdv_countdown)).getText().toString().startsWith("01:59:"));
        RecyclerView channels = offer.findViewById(R.id.rv_channels);
        // The offer lists exactly two payment channels once loaded.
        waitFor(() -> channels.getChildCount() == 2);
        // Paying through the first channel must end in the cancelled toast.
        click(channels.getChildAt(0));
        waitFor(() -> ShadowToast.showedToast("支付已取消"));
        // A package and WeChat.
        RecyclerView goods = recharge.findViewById(R.id.rv_goods);
        // The second package row is picked before topping up.
        click(goods.getChildAt(1));
        click(recharge.findViewById(R.id.btn_top_up));
        RechargeChannelDialog channel = (RechargeChannelDialog) ShadowDialog.getLatestDialog();
        // Each channel row is expected to be 48 pixels tall.
        assertEquals(48, ((ViewGroup) channel.findViewById(R.id.ll_channels)).getChildAt(1).getHeight());
        click(((ViewGroup) channel.findViewById(R.id.ll_channels)).getChildAt(1));
        // Two orders and two toasts show that both payment attempts have finished.
        waitFor(() -> server.state().orders.size() == 2 && ShadowToast.shownToastCount() == 2);
        // Each order is printed as goodsId:payType:paid; the expected string has both unpaid, the
        // offer's order first.
        assertEquals("[104:1:false, 102:2:false]", server.state().orders.values().stream()
                .map(o -> o.get("goodsId") + ":" + o.get("payType") + ":" + o.get("paid")).collect(Collectors.toList()).toString());
        // Coins stay at 1000 because neither order was paid.
        assertEquals(1000L, server.state().coinsOf(SELF));
    }

    @Test
    public void wechatIdAndPriceAreChangedAndPurchasesListed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's own invitation shows first, so the popups below are the newest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainInvitationFriendDialog);
        // The router's entry is the only way in: nothing in the app calls it.
        ActivityRouter.getInstance().openWechatSetting(main);
        WechatSettingActivity setting = next(main, WechatSettingActivity.class);
        // The settings row is shown once the server's WeChat data has loaded.
        waitFor(() -> setting.settingLayout.getVisibility() == View.VISIBLE);
        assertEquals("修改", setting.settingText.getText().toString());
        click(setting.settingLayout);
        WechatSetDialog dialog = (WechatSetDialog) ShadowDialog.getLatestDialog();
        // The dialog opens with the WeChat id the server holds.
        assertEquals("xiaoyu_wx", dialog.wechatEdit.getText().toString());
        dialog.wechatEdit.setText("yu_2026");
        // Above the range the screen states: the server refuses, and the user reads why.
        dialog.priceEdit.setText("9999");
        click(dialog.findViewById(R.id.btn_confirm));
        waitFor(() -> ShadowToast.showedToast("微信价格需在10~500金币之间"));
        // A refused price leaves the stored price at 30.
        assertEquals(30L, server.state().wechats.get(SELF).get("price"));
        dialog.priceEdit.setText("50");
        click(dialog.findViewById(R.id.btn_confirm));
        // After a valid price, the row reads as under review.
        waitFor(() -> "审核中".equals(setting.settingText.getText().toString()));
        // The new id is held as auditWechat, while the price is stored at once.
        assertEquals("yu_2026", server.state().wechats.get(SELF).get("auditWechat"));
        assertEquals(50L, server.state().wechats.get(SELF).get("price"));

        // The action bar's third child opens the purchase log.
        click(setting.actionBar.getChildAt(2));
        WxBuyDetailActivity log = next(setting, WxBuyDetailActivity.class);
        // The list loads when the pull-to-refresh it starts has played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> log.recyclerView.getChildCount() == 1);
        View row = log.recyclerView.getChildAt(0);
        // The log row shows the buyer's id, the coins earned and the credited state.
        assertEquals(" 20002 购买了你的微信", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("+30", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("已到账", ((TextView) row.findViewById(R.id.tv_remain)).getText().toString());
    }

    /**
     * Performs one click and runs what it posted on the main looper.
     */
    private static void click(View view) {
        // Clearing the throttle's shared click record first means an earlier click in the test
        // cannot hold this one back.
        ThrottleClickListener.clickTimes.clear();
        view.performClick();
        // Idling runs the work the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls done until it holds or 60,000 ms pass, idling the main looper on each round so work
     * posted by background answers runs.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets background threads make progress between checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a timeout fails with the message.
        assertTrue("did not happen in time", done.getAsBoolean());
    }

    /**
     * Takes the activity that from started next, checks that it is of the given type, and builds
     * and sets it up from the same intent, so its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is used up here. If nothing was started it is null, and the test fails on
        // getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The selfie row asks for the camera; if the user refuses, no screen opens.
     */
    @Test
    public void theSelfieEntryStaysShutWhenTheCameraIsRefused() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_mine));
        click(main.findViewById(R.id.ll_my));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The permission prompt is the screen started so far; the user refuses it.
        shadowOf(main).getNextStartedActivity();
        // Every requested permission is answered as denied, with an array the length of the
        // request.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing starts after the refusal.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anInviteListWithNoInviteesShowsItsEmptyView() {
        // With no invitees, the list's empty view must be attached to the screen.
        UserShareFragment list = (UserShareFragment) Robolectric.buildActivity(UserShareActivity.class).setup().get().list;
        waitFor(() -> list.emptyView.getParent() != null);
    }

    @Test
    public void theOnlineStateDialogKeptOverARotationTakesAChoice() {
        // The online-state dialog is opened from the messages tab, survives a recreation of the
        // activity and then takes a choice, which closes it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.tv_tab_message));
        click(main.get().findViewById(R.id.onlne_tv));
        waitFor(() -> stateDialog(main.get()) != null);
        // recreate rebuilds the activity; the dialog fragment must come back with it.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing online on the restored dialog must dismiss it.
        click(stateDialog(main.get()).getDialog().findViewById(R.id.ll_online));
        assertNull(stateDialog(main.get()));
    }

    /**
     * Looks in each top-level fragment's child manager for the dialog under its tag and returns
     * the first match, or null when none holds it.
     */
    private static OnlineStateDialog stateDialog(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream()
                .map(f -> (OnlineStateDialog) f.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_REAL_PSERSON1"))
                .filter(d -> d != null).findFirst().orElse(null);
    }
}
