/*
 * Drives the start screens under Robolectric against the server from ServerTest, and reads
 * server.state() to seed accounts and to learn the codes that server issued. Each test builds
 * activities with Robolectric.buildActivity and taps through the private click helper. It follows
 * each started intent with next, which asserts the intent's target and builds that screen from it.
 * Network answers arrive off the main thread, so waitFor keeps idling the main looper until a
 * condition holds or 60 s pass, while toast and shown read what the shadows last recorded.
 */
package com.evdarex.sliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.ui.SplashActivity;
import com.evdarex.sliao.ui.main.ExitDiscountRechargeDialog;
import com.evdarex.sliao.ui.main.ExitIntimacyDialog;
import com.evdarex.sliao.ui.main.ExitUnreadDialog;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.mine.UserShareActivity;
import com.evdarex.sliao.ui.mine.YouthModeActivity;
import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.evdarex.sliao.ui.verify.LoginActivity;
import com.evdarex.sliao.ui.verify.LoginCodeActivity;
import com.evdarex.sliao.ui.verify.LoginForgetPasswordActivity;
import com.evdarex.sliao.ui.verify.LoginPhoneAndPasswordActivity;
import com.evdarex.sliao.ui.verify.LoginSetSexActivity;
import com.evdarex.sliao.ui.widget.AppUpgradeDialog;
import com.evdarex.sliao.ui.widget.LoginForbiddenDialog;
import com.tencent.imsdk.v2.LocalImServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.dialog.BindCodeDialog;
import app.dialog.LoginCodeDialog;
import app.media.ThrottleClickListener;
import app.mine.MineFragment;
import app.model.holder.LoginEvent;
import chat.ConversationItem;
import manager.AccountApi;
import manager.ConversationManager;
import manager.UserRepository;
import prefs.SpHelper;
import repository.HallRepository;
import server.ServerState;

/**
 * The start's jobs from the launcher on: consent, code and password login, sex and invitation code,
 * the ban, the main tabs, the retention dialog on leaving and the upgrade offer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends ServerTest {

    /**
     * With no current user, the splash opens on the consent dialog.
     */
    @Test
    public void privacyDisagreeLeavesAgreeIsRememberedAndGoesToLogin() throws Exception {
        UserRepository.getInstance().setCurrentUser(null, null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Disagreeing finishes the splash and starts no screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree));
        next(splash, LoginActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The same dialog is still the latest shown, so the third splash asked for no consent and
        // went straight to login: the agreement was remembered.
        assertSame(consent, ShadowDialog.getLatestDialog());
        next(splash, LoginActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void codeLoginSolvesTheCaptchaAndSignsUpANewUser() throws Exception {
        UserRepository.getInstance().setCurrentUser(null, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_phone_login));
        // While the agreement box is unticked, the phone-login tap only toasts the request to
        // agree.
        assertEquals(login.getString(R.string.app_login_please_agree), toast());
        click(login.findViewById(R.id.iv_agree));
        click(login.findViewById(R.id.tv_one_key_login));
        assertEquals("本机号码一键登录在此不可用", toast());
        click(login.findViewById(R.id.tv_phone_login));
        LoginCodeActivity code = next(login, LoginCodeActivity.class);
        code.phoneInput.setText("13900000001");
        click(code.resendView);
        // The resend tap fetches a captcha over the network; the dialog shows up as the fragment
        // tagged captcha once that answer arrives.
        waitFor(() -> code.getSupportFragmentManager().findFragmentByTag("captcha") != null);
        LoginCodeDialog captcha = (LoginCodeDialog) code.getSupportFragmentManager().findFragmentByTag("captcha");
        click(captcha.confirmButton);
        // Confirming with no code typed toasts the image-verify hint.
        assertEquals(code.getString(R.string.app_login_dialog_image_verify), toast());
        String first = captcha.captcha.getCaptchaId();
        click(captcha.refreshImage);
        // Refreshing fetches a new captcha, which shows as a changed captcha id.
        waitFor(() -> !first.equals(captcha.captcha.getCaptchaId()));
        // The user reads the code off the picture the server drew.
        waitFor(() -> captcha.captchaImage.getDrawable() instanceof BitmapDrawable);
        // The answer is looked up in the server's state by the captcha id the dialog holds.
        captcha.codeInput.setText(server.state().captchas.get(captcha.captcha.getCaptchaId()));
        click(captcha.confirmButton);
        // A passed captcha sends the SMS, which disables resend and starts the countdown whose
        // text is checked next.
        waitFor(() -> !code.resendView.isEnabled());
        assertEquals("60秒后重新发送", code.resendView.getText().toString());
        // Typing the SMS code the server stored for this phone signs in with no further tap, and
        // the new account is sent on to the sex screen.
        code.codeInput.setText(server.state().smsCodes.get("13900000001"));
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        next(code, LoginSetSexActivity.class);
        assertTrue(UserRepository.getInstance().isLogin());
        // The new user has an invitation code of its own, and no picture yet to show on a tap.
        long self = UserRepository.getInstance().getCurrentUser().getUserId();
        UserShareActivity share = Robolectric.buildActivity(UserShareActivity.class).setup().get();
        // The share screen's code text ends with INV followed by the user's own id.
        waitFor(() -> share.codeView.getText().toString().endsWith("INV" + self));
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, new Intent().putExtras(UserHomeActivity.createArgs(self))).setup().get();
        waitFor(() -> home.info != null);
        click(home.avatarView);
        // With no picture, a tap on the avatar starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void youthModeLocksTheStartUntilItsPassword() throws Exception {
        // With consent already given and a youth-mode password set, the splash opens the lock
        // screen instead of main, and the right password lets it go on.
        SpHelper.getInstance().putObject(VoiceSocialApplication.KEY_PRIVACY_AGREED, true);
        HallRepository.getInstance().setTeenPassword("1234");
        YouthModeActivity lock = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), YouthModeActivity.class);
        lock.codeEditText.setText("1234");
        click(lock.nextButton);
        next(lock, MainActivity.class);
    }

    @Test
    public void passwordLoginShowsTheServersMessageAndSwitchesScreens() throws Exception {
        UserRepository.getInstance().setCurrentUser(null, null);
        // Server account 20002 gets a phone and a password, so a login with them succeeds once the
        // right password is typed.
        server.state().phones.put(20002L, "13800001002");
        server.state().passwords.put(20002L, "secret1");
        LoginPhoneAndPasswordActivity screen = Robolectric.buildActivity(LoginPhoneAndPasswordActivity.class).setup().get();
        screen.phoneInput.setText("138");
        // The clear button empties the phone field.
        click(screen.findViewById(R.id.iv_clear_phone));
        assertEquals("", screen.phoneInput.getText().toString());
        screen.phoneInput.setText("13800001002");
        screen.passwordInput.setText("wrong");
        click(screen.findViewById(R.id.btn_login));
        assertEquals(screen.getString(R.string.app_login_please_agree), toast());
        click(screen.agreeCheck);
        click(screen.findViewById(R.id.btn_login));
        // A wrong password fails with the server's own message in a toast, so the loop waits for
        // that exact text.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        click(screen.findViewById(R.id.iv_password_visible));
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, which must now be the
        // visible-password variation.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, screen.passwordInput.getInputType() & InputType.TYPE_MASK_VARIATION);
        click(screen.findViewById(R.id.tv_forget_password));
        // next takes the started intent off the list, so each later link is checked against a
        // fresh intent while the same login screen stays open.
        next(screen, LoginForgetPasswordActivity.class);
        click(screen.findViewById(R.id.tv_register));
        // The register link opens the code screen with the register purpose.
        assertEquals(LoginCodeActivity.PURPOSE_REGISTER, next(screen, LoginCodeActivity.class).getPurpose());
        click(screen.findViewById(R.id.tv_user_agreement));
        String agreement = shadowOf(screen).getNextStartedActivity().getDataString();
        // The agreement link is the server's base URL plus the agreement path, and fetching it
        // directly returns a page with the agreement heading.
        assertEquals(server.baseUrl() + LoginActivity.USER_AGREEMENT_PATH, agreement);
        assertTrue(new String(new URL(agreement).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>用户协议</h1>"));
        screen.passwordInput.setText("secret1");
        click(screen.findViewById(R.id.btn_login));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, MainActivity.class);
    }

    @Test
    public void newUserChoosesSexAndBindsAnInvitationCode() throws Exception {
        // Server user 7001 has gender -1 and is signed in, so the sex screen has a user to update.
        ServerState.User user = new ServerState.User();
        user.userId = 7001;
        user.gender = -1;
        server.state().users.put(user.userId, user);
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(7001), server.state().login(7001));
        LoginSetSexActivity screen = Robolectric.buildActivity(LoginSetSexActivity.class).setup().get();
        // Confirming before a sex is chosen toasts the choose-sex hint.
        click(screen.findViewById(R.id.btn_confirm));
        assertEquals(screen.getString(R.string.app_login_choose_sex), toast());
        click(screen.bindCodeView);
        // The bind dialog is added through a fragment transaction, so the looper is idled before
        // it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        BindCodeDialog bind = (BindCodeDialog) screen.getSupportFragmentManager().findFragmentByTag("bind_code");
        click(bind.confirmButton);
        // An empty code toasts the bind-code hint; a real code is typed next.
        assertEquals(screen.getString(R.string.app_login_dialog_bind_code), toast());
        bind.codeEditText.setText("INV20002");
        click(bind.confirmButton);
        // A bound code disables the entry, and the server records 7001 as invited by 20002.
        waitFor(() -> !screen.bindCodeView.isEnabled());
        assertEquals(20002L, (long) server.state().invitedBy.get(7001L));
        // A man with auto-greet on greets the new woman with his words.
        server.state().home.greetStates.put(20002L, 1);
        server.state().mine.settings.put(20002L, new HashMap<>(Map.of("greetText", "嗨，认识一下")));
        click(screen.findViewById(R.id.tv_female));
        click(screen.findViewById(R.id.btn_confirm));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, MainActivity.class);
        // The choice is stored on the server as the female value.
        assertEquals(LoginSetSexActivity.SEX_FEMALE, server.state().users.get(7001L).gender);
        // The LoginEvent makes the IM log in as 7001; the first conversation fetched is then the
        // greeting from 20002 carrying the text set for him.
        VoiceSocialApplication.getEventBus().post(new LoginEvent());
        waitFor(() -> "7001".equals(V2TIMManager.getInstance().getLoginUser()));
        ConversationItem greeting = await(ConversationManager.getInstance().fetchConversations()).get(0);
        assertEquals(20002L, greeting.getUserId());
        assertEquals("嗨，认识一下", greeting.getConversation().getLastMessage().getTextElem().getText());
    }

    @Test
    public void bannedAccountSeesTheBanWithItsTwoButtons() throws Exception {
        UserRepository.getInstance().setCurrentUser(null, null);
        server.state().phones.put(20006L, "13800001006");
        server.state().passwords.put(20006L, "secret6");
        LoginPhoneAndPasswordActivity screen = Robolectric.buildActivity(LoginPhoneAndPasswordActivity.class).setup().get();
        screen.phoneInput.setText("13800001006");
        screen.passwordInput.setText("secret6");
        click(screen.agreeCheck);
        click(screen.findViewById(R.id.btn_login));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The ban intent is kept so a second login screen can be built from it to try the other
        // button.
        Intent banned = shadowOf(screen).peekNextStartedActivity();
        LoginActivity login = next(screen, LoginActivity.class);
        LoginForbiddenDialog dialog = shown(LoginForbiddenDialog.class);
        assertTrue(dialog.contentView.getText().toString().contains("违反平台规范"));
        // A banned login leaves nobody signed in.
        assertFalse(UserRepository.getInstance().isLogin());
        // btn_first only closes the dialog and keeps the login screen, while btn_second on a fresh
        // login screen finishes it.
        click(dialog.findViewById(R.id.btn_first));
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
        login = Robolectric.buildActivity(LoginActivity.class, banned).setup().get();
        click(shown(LoginForbiddenDialog.class).findViewById(R.id.btn_second));
        assertTrue(login.isFinishing());
    }

    @Test
    public void mainTabsSwitchAndOpenOnTheAskedTab() throws Exception {
        // Main is asked to open on the mine tab; the other two arguments are passed as given.
        Intent intent = new Intent().putExtras(MainActivity.createArgs(false, MainActivity.TAB_MINE, -1));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
        click(main.findViewById(R.id.tv_tab_message));
        assertTrue(main.findViewById(R.id.tv_tab_message).isSelected());
        // The selected tab's text colour must differ from an unselected tab's.
        assertTrue(((TextView) main.findViewById(R.id.tv_tab_message)).getCurrentTextColor() != ((TextView) main.findViewById(R.id.tv_tab_mine)).getCurrentTextColor());
        assertTrue(main.fragments[MainActivity.TAB_MINE].isHidden());
        // newIntent reaches the running activity, which switches to home and shows its fragment
        // without being rebuilt.
        controller.newIntent(new Intent().putExtras(MainActivity.createArgs(false, MainActivity.TAB_HOME, -1)));
        assertTrue(main.findViewById(R.id.tv_tab_home).isSelected());
        assertFalse(main.fragments[MainActivity.TAB_HOME].isHidden());
    }

    @Test
    public void tabsCountUnreadChatsAndNewVisitorsAndMineDotsTheServiceReply() throws Exception {
        // The IM login must finish before main is built, so its counts come from the signed-in
        // user.
        VoiceSocialApplication.getEventBus().post(new LoginEvent());
        waitFor(() -> "20001".equals(V2TIMManager.getInstance().getLoginUser()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The seeded user has two visits not yet seen; the IM may hold chats of earlier tests.
        waitFor(() -> "2".contentEquals(main.visitorNumView.getText()) && main.visitorNumView.getVisibility() == View.VISIBLE);
        // Any unread count left by earlier tests becomes the base, so only the two new messages
        // are counted.
        int before = main.messageUnreadView.getVisibility() == View.VISIBLE ? Integer.parseInt(main.messageUnreadView.getText().toString()) : 0;
        LocalImServer.getInstance().send("20002", V2TIMManager.getMessageManager().createTextMessage("在吗"), "20001", null);
        LocalImServer.getInstance().send("10000", V2TIMManager.getMessageManager().createTextMessage("您好"), "20001", null);
        // The two messages must raise the count by exactly two, and the wait also needs
        // AccountApi's red dot to be set.
        waitFor(() -> String.valueOf(before + 2).contentEquals(main.messageUnreadView.getText()) && AccountApi.getInstance().hasRedDot());
        click(main.findViewById(R.id.tv_tab_mine));
        MineFragment mine = (MineFragment) main.fragments[MainActivity.TAB_MINE];
        // The mine tab then shows both the visitor dot and the red dot.
        assertEquals(View.VISIBLE, mine.visitorDotView.getVisibility());
        assertEquals(View.VISIBLE, mine.redDotView.getVisibility());
    }

    @Test
    public void leavingShowsTheRetentionThatFitsOrLeaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For the seeded user, back on main brings the intimacy dialog about 20002, wider than
        // half the screen.
        main.onBackPressed();
        waitFor(() -> shown(ExitIntimacyDialog.class) != null);
        assertEquals(20002, shown(ExitIntimacyDialog.class).user.getUserId());
        assertTrue(shown(ExitIntimacyDialog.class).getWindow().getDecorView().getWidth() > main.getWindow().getDecorView().getWidth() / 2);
        // btn_second leaves the app.
        click(shown(ExitIntimacyDialog.class).findViewById(R.id.btn_second));
        assertTrue(main.isFinishing());

        // An unread message from 20002 to 20003 makes 20003's back show the unread dialog, and
        // btn_first there switches to the message tab.
        LocalImServer.getInstance().send("20002", V2TIMManager.getMessageManager().createTextMessage("在吗"), "20003", null);
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(20003), server.state().login(20003));
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        other.onBackPressed();
        waitFor(() -> shown(ExitUnreadDialog.class) != null);
        assertEquals(20002, shown(ExitUnreadDialog.class).user.getUserId());
        click(shown(ExitUnreadDialog.class).findViewById(R.id.btn_first));
        assertEquals(MainActivity.TAB_MESSAGE, other.currentTab);

        // A new woman has nothing to be kept by; a man who has not paid is offered the discount
        // while his first-recharge offer runs.
        ServerState.User plain = new ServerState.User();
        plain.userId = 7003;
        server.state().users.put(7003L, plain);
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(7003), server.state().login(7003));
        MainActivity last = Robolectric.buildActivity(MainActivity.class).setup().get();
        last.onBackPressed();
        // No dialog fits this user, so back finishes the screen.
        waitFor(last::isFinishing);
        // The same user with gender 1 and an offer ending a minute from now gets the discount
        // dialog on back.
        plain.gender = 1;
        server.state().mine.offers.put(7003L, System.currentTimeMillis() + 60_000);
        MainActivity man = Robolectric.buildActivity(MainActivity.class).setup().get();
        man.onBackPressed();
        waitFor(() -> shown(ExitDiscountRechargeDialog.class) != null);
    }

    @Test
    public void newerVersionOffersTheUpgrade() throws Exception {
        // A newer version that is not marked as must, so main offers it on start.
        server.state().androidVersion = ServerState.map("versionCode", 99, "versionName", "2.0.0", "must", false,
                "downloadUrl", "https://dl.invalid/app.apk", "content", "修复已知问题");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(AppUpgradeDialog.class) != null);
        AppUpgradeDialog upgrade = shown(AppUpgradeDialog.class);
        click(upgrade.findViewById(R.id.btn_confirm));
        // Confirming opens the download URL and closes the dialog.
        assertEquals("https://dl.invalid/app.apk", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(upgrade.isShowing());
    }

    /**
     * A tap as the user makes it; the throttle's last tap times are forgotten first.
     */
    private static void click(View view) {
        // The throttle keeps tap times in a shared static map, so clearing it lets taps that
        // follow each other quickly in a test all go through.
        ThrottleClickListener.clickTimes.clear();
        view.performClick();
        // Click handlers post work to the main looper, so it is drained before the caller checks
        // the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // A toast posted from a handler is recorded only after the looper runs, so the looper is
        // idled first.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls every 5 ms for up to 60 s and idles the main looper each round so network callbacks
     * can run; the final assert fails the test with a message if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("did not happen in time", done.getAsBoolean());
    }

    /**
     * The showing dialog of the type, or null.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        // The shadow's list can still hold dialogs that were dismissed, so only one still showing
        // counts; the first match in list order is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /**
     * The screen the activity started, which must be of the type, created as the system would.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // nextStarted from ServerTest takes the next intent the activity started; the class check
        // fails the test if that intent leads anywhere else.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
