/*
 * Robolectric tests drive the home area's screens against a scripted server, changing its state
 * before or during each run. Each test then checks what the screens show, which intents were
 * started and how many coins the server holds. App work runs asynchronously, so every check that
 * waits on it goes through until, which runs the main looper and polls. Taps go through click, so
 * the app's click throttle does not drop a repeated tap. Many tests open the app as a returning
 * user would, through startHome, and reach later screens by taking the intent the current activity
 * started and building that activity themselves.
 */
package com.evdarex.sliao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.ui.SplashActivity;
import com.evdarex.sliao.ui.call.view.VideoMatchActivity;
import com.evdarex.sliao.ui.home.RoomUserScreenActivity;
import com.evdarex.sliao.ui.home.rankList.RankListActivity;
import com.evdarex.sliao.ui.home.rankList.RankListRulerActivity;
import com.evdarex.sliao.ui.home.userTask.UserTaskActivity;
import com.evdarex.sliao.ui.home.widget.AutoGreetIntroDialog;
import com.evdarex.sliao.ui.home.widget.AutoGreetRestrictDialog;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.mine.GreetSettingActivity;
import com.evdarex.sliao.ui.mine.MyBackpackActivity;
import com.evdarex.sliao.ui.mine.MyVipActivity;
import com.evdarex.sliao.ui.mine.RechargeActivity;
import com.evdarex.sliao.ui.room.games.box.GameBoxDialog;
import com.evdarex.sliao.ui.room.games.eggs.GoldenEggsResultDialog;
import com.evdarex.sliao.ui.room.games.eggs.GoldenEggsTodayRankDialog;
import com.evdarex.sliao.ui.room.games.eggs.RoomGoldenEggActivity;
import com.evdarex.sliao.ui.room.games.eggs.exchangeGift.KnapsackGiftExchangeActivity;
import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.MainInvitationFriendDialog;
import com.evdarex.sliao.ui.widget.UserSignInDialog;
import com.evdarex.sliao.ui.widget.UserSignSuccessDialog;
import com.evdarex.sliao.ui.widget.announcement.BaseAnnouncementView;
import com.evdarex.sliao.VoiceSocialApplication;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.chat.ChatApi;
import app.home.HomeFragment;
import app.home.HomeOnRecommendCityFragment;
import app.media.ThrottleClickListener;
import app.model.holder.LoginEvent;
import greet.AutoGreetRepository;
import manager.UserRepository;
import nk.GoldenEggsService;
import prefs.SpHelper;
import repository.GiftRepository;
import server.ServerState;
import xm.BoxNoticeDialog;
import xm.GiftBoxDialog;
import xm.TreasureBoxRecordDialog;

/**
 * The home area's jobs against the server stand-in, signed in as 20001 (female, in Shanghai, 1000
 * coins); those that the home tab leads to start at the launcher and go through the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ServerTest {

    /**
     * Polls for up to 60 000 ms (one minute), running pending main-looper tasks and sleeping 10 ms
     * between tries. The condition is read once more at the end, so a timeout fails as an
     * assertion instead of hanging the test.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Keeps the list's order, so comparing the result with List.of checks both which users appear
     * and their ranking.
     */
    private static List<Long> ids(List<TUser> users) {
        List<Long> ids = new ArrayList<>();
        for (TUser user : users) {
            ids.add(user.getUserId());
        }
        return ids;
    }

    /**
     * A tap as the user makes it; the throttle's last tap times are forgotten first.
     */
    private static void click(View view) {
        // Clearing the recorded tap times lets two quick taps on the same view both get through;
        // without it, a later tap could be swallowed by the throttle.
        ThrottleClickListener.clickTimes.clear();
        // performClick returns false when the view has no click listener, so this also catches
        // taps on views the code never wired.
        assertTrue(view.performClick());
        // Runs what the listener posted to the main thread before the test checks its effects.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The row's view once the list has laid it out (after a change it has none until then).
     */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // A RecyclerView creates holders only during layout, so each try measures it and lays it
        // out in a fixed 1000 by 2000 box. A row that never gets a holder in that box makes this
        // wait time out.
        until(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The intent is the next one the activity asked to start, taken through the base class.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through its lifecycle to resumed, using the very intent the
        // app built, so the extras the app put in reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The view of the popup shown under the tag.
     */
    private static View popup(FragmentActivity host, String tag, int id) {
        // Fails with an exception if no fragment carries the tag or the fragment has no dialog.
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).requireDialog().findViewById(id);
    }

    /**
     * Turns the picker's wheels to the labels, in column order, and confirms.
     */
    private static void pick(Dialog picker, String... labels) {
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are gathered depth first, so the labels must be given in the order the pickers
        // sit in the view tree.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < labels.length; i++) {
            // indexOf gives the label's place among the wheel's displayed values; a label that is
            // not there yields -1.
            wheels.get(i).setValue(Arrays.asList(wheels.get(i).getDisplayedValues()).indexOf(labels[i]));
        }
        List<TextView> texts = new ArrayList<>();
        // collect also descends into each NumberPicker, so the picker's own text field counts
        // among these TextViews.
        collect(picker.getWindow().getDecorView(), TextView.class, texts);
        // The confirm control must be the first TextView in depth-first order, ahead of every
        // picker's field.
        click(texts.get(0));
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A matching view is taken and its children are not searched, so a match nested inside
        // another match is skipped.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * What the layout does when the user's pull passes its threshold: it tells its listener.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The layout keeps its listener in a private field, so it is read by reflection; if that
        // field is renamed, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, as a real pull sets it before the listener runs, so code that
        // later clears the spinner finds it on.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * A returning user opens the app: the launcher, then the main screen on its home tab.
     */
    private HomeFragment startHome() throws Exception {
        // Marks the privacy terms as already accepted, so the launcher goes straight on to the
        // main screen.
        SpHelper.getInstance().putObject("privacy_agreed", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        // The main screen's own invitation shows first, so the popups below are the newest.
        until(() -> ShadowDialog.getLatestDialog() instanceof MainInvitationFriendDialog);
        // The home fragment is read from the main screen's fragment array at TAB_HOME, not looked
        // up in the fragment manager.
        return (HomeFragment) main.fragments[MainActivity.TAB_HOME];
    }

    /**
     * Registers the user in both the server's user table and its home city map. The nickname is a
     * fixed text followed by the id.
     */
    private ServerState.User newUser(long id, int gender, int age, String city) {
        ServerState.User user = new ServerState.User();
        user.userId = id;
        user.nickName = "用户" + id;
        user.gender = gender;
        user.age = age;
        server.state().users.put(id, user);
        server.state().home.cities.put(id, city);
        return user;
    }

    @Test
    public void theHomeTabsListUsersRefreshLoadMoreAndOpenAUser() throws Exception {
        // The hall config's home tab list; with it, the test expects both the same-city and
        // new-user tabs to be visible.
        server.state().hallConfig.put("home", "0,2,1");
        // 阿杰 (20002) is in do-not-disturb: he is recommended to no one.
        server.state().recommendOff.add(20002L);
        // Twenty-two users, 42001 to 42022. Only the first three, up to 42003, share the signed-in
        // user's city, which the same-city list counts later.
        for (long id = 42001; id <= 42022; id++) {
            newUser(id, 1, 30, id <= 42003 ? "上海" : "北京");
        }
        HomeFragment home = startHome();
        MainActivity main = (MainActivity) home.requireActivity();
        assertEquals(View.VISIBLE, home.sameCityTab.getVisibility());
        assertEquals(View.VISIBLE, home.newUserTab.getVisibility());
        HomeOnRecommendCityFragment recommend = home.cityFragments.get(0);
        // The first page holds 20 users. Scrolling far past the end loads the next page, after
        // which 23 are expected.
        until(() -> recommend.userAdapter.getData().size() == 20);
        RecyclerView list = recommend.requireView().findViewById(R.id.rv_user);
        list.scrollBy(0, 100_000);
        until(() -> recommend.userAdapter.getData().size() == 23);

        // A right-to-left fling on a card goes on to the next tab, same city, and taps no card.
        int[] from = new int[2];
        // The window positions of the scroll view and of the list let the touch be placed inside
        // the list in the scroll view's coordinates.
        int[] at = new int[2];
        home.scrollView.getLocationInWindow(from);
        list.getLocationInWindow(at);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Four events 10 ms apart, with x at 300, 210, 120 and 30 and y 20 px below the list's
            // top. This makes a 270 px leftward fling in 30 ms, starting on the first card.
            home.scrollView.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 300 - i * 90, at[1] - from[1] + 20, 0));
        }
        ShadowLooper.idleMainLooper();
        // No activity was started, so the fling was not taken as a tap on the card.
        assertNull(shadowOf(main).getNextStartedActivity());
        HomeOnRecommendCityFragment sameCity = home.cityFragments.get(2);
        assertFalse(sameCity.isHidden());
        // Three users, 42001 to 42003.
        until(() -> sameCity.userAdapter.getData().size() == 3);
        // Moving 20004 into the signed-in user's city must bring a fourth user in after a pull,
        // which shows the refresh asks the server again.
        server.state().home.cities.put(20004L, "上海");
        pullToRefresh(sameCity.refreshLayout);
        until(() -> sameCity.userAdapter.getData().size() == 4);

        click(home.newUserTab);
        HomeOnRecommendCityFragment newest = home.cityFragments.get(1);
        // The new-user list puts newest first: its first row opens 42022, the highest id created,
        // and its second row is 42021.
        until(() -> newest.userAdapter.getData().size() == 20);
        RecyclerView newList = newest.requireView().findViewById(R.id.rv_user);
        click(row(newList, 0));
        Intent page = nextStarted(main);
        assertEquals(UserHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(42022L, page.getLongExtra(UserHomeActivity.EXTRA_USER_ID, 0));
        // Banning 42021 after the list has loaded means the tap on its row is refused with a
        // toast, and no page opens.
        server.state().banned.add(42021L);
        click(row(newList, 1));
        until(() -> ShadowToast.showedToast("该用户已被封禁"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theFilterChosenOnItsScreenReachesTheListAndSearchOpensUsers() throws Exception {
        // Four users: 2001 to 2003 with gender 0 and ages 26 to 28, one of them certified and one
        // certified and real-person but in another city, plus 200004 with gender 1.
        newUser(2001, 0, 26, "上海");
        newUser(2002, 0, 27, "上海").isCertified = true;
        ServerState.User away = newUser(2003, 0, 28, "北京");
        away.isCertified = away.isRealPerson = true;
        newUser(200004, 1, 30, "北京");
        HomeFragment home = startHome();
        MainActivity main = (MainActivity) home.requireActivity();
        HomeOnRecommendCityFragment recommend = home.cityFragments.get(0);
        // Before any filter, the recommend list shows three users.
        until(() -> recommend.userAdapter.getData().size() == 3);
        click(home.searchButton);
        Intent request = nextStarted(main);
        // Built from the request intent, so its result can later be handed back to main as the
        // answer to that same request.
        RoomUserScreenActivity screen = Robolectric.buildActivity(RoomUserScreenActivity.class, request).setup().get();

        // A text search finds one row, and tapping it opens user 20003.
        screen.searchInput.setText("晴天");
        click(screen.searchButton);
        until(() -> screen.searchList.getAdapter().getItemCount() == 1);
        click(row(screen.searchList, 0).findViewById(R.id.ll_item));
        assertEquals(20003L, nextStarted(screen).getLongExtra(UserHomeActivity.EXTRA_USER_ID, 0));
        // A string of digits is taken as an id, so the screen opens 200004's page at once, with no
        // result list.
        screen.searchInput.setText("200004");
        click(screen.searchButton);
        assertEquals(200004L, nextStarted(screen).getLongExtra(UserHomeActivity.EXTRA_USER_ID, 0));

        // The filter picks one gender option, ages 23 to 30 on two wheels, one city on a single
        // wheel, and the first option of the certification and real-person popups.
        click(screen.genderLayout);
        click(popup(screen, RoomUserScreenActivity.PHONE_WECHAT_KEY, R.id.btn_weixin));
        click(screen.userAgeLayout);
        pick(ShadowDialog.getLatestDialog(), "23", "30");
        click(screen.userCityLayout);
        pick(ShadowDialog.getLatestDialog(), "上海");
        click(screen.authenticationLayout);
        click(popup(screen, RoomUserScreenActivity.IS_AUTHENTICATION_KEY, R.id.btn_title1));
        click(screen.realPersonLayout);
        click(popup(screen, RoomUserScreenActivity.REAL_PERSON_KEY, R.id.btn_title1));
        click(screen.confirmButton);
        assertTrue(screen.isFinishing());
        // Robolectric does not route results by itself, so the screen's result intent is handed to
        // main as the answer to the original request.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // After filtering, only user 20005 remains in the recommend list.
        until(() -> ids(recommend.userAdapter.getData()).equals(List.of(20005L)));
    }

    @Test
    public void autoGreetStartsAndStopsWithItsPopups() throws Exception {
        HomeFragment home = startHome();
        MainActivity main = (MainActivity) home.requireActivity();
        until(() -> home.greetLayout.getVisibility() == View.VISIBLE);
        // The bar's animated image must have loaded a drawable.
        assertNotNull(((ImageView) home.greetLayout.findViewById(R.id.giv_greet)).getDrawable());
        View operate = home.greetLayout.findViewById(R.id.iv_greet_operate);
        click(operate);
        // The first tap shows the intro dialog instead of starting auto-greet; once it is
        // confirmed, the next tap starts.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro instanceof AutoGreetIntroDialog);
        click(intro.findViewById(R.id.btn_confirm));
        click(operate);
        // State 1 means on and 0 off, and after each toggle the server's greetStates must match
        // the local state.
        until(() -> AutoGreetRepository.getInstance().getAutoGreetState() == 1);
        assertEquals(1, (int) server.state().home.greetStates.get(SELF));
        click(operate);
        until(() -> AutoGreetRepository.getInstance().getAutoGreetState() == 0);
        assertEquals(0, (int) server.state().home.greetStates.get(SELF));

        // With the user's greetStarts at 3, another start is refused with the restrict dialog.
        server.state().home.greetStarts.put(SELF, 3);
        click(operate);
        until(() -> ShadowDialog.getLatestDialog() instanceof AutoGreetRestrictDialog);
        server.state().home.greetStarts.clear();
        // An empty greeting text makes a start ask for one first; confirming that dialog opens the
        // greeting settings screen.
        server.state().mine.settings.get(SELF).put("greetText", "");
        click(operate);
        until(() -> ShadowDialog.getLatestDialog() instanceof CommonWhiteDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        GreetSettingActivity greet = next(main, GreetSettingActivity.class);
        // Auto-greet stays off while the user is sent to write a greeting.
        assertEquals(0, AutoGreetRepository.getInstance().getAutoGreetState());
        // The words saved there unlock auto-greet.
        greet.greetEdit.setText("嗨，认识一下");
        // click is used so the save tap goes through the throttle.
        click(greet.findViewById(R.id.btn_save));
        // Waits until the server holds the saved text before tapping the switch again.
        until(() -> "嗨，认识一下".equals(server.state().mine.settings.get(SELF).get("greetText")));
        click(operate);
        until(() -> AutoGreetRepository.getInstance().getAutoGreetState() == 1);
    }

    @Test
    public void theQuickEntriesOpenTheirScreens() throws Exception {
        // Signs in as 20002 with gender 1 before the launcher runs, so the home list is built for
        // that account instead of 20001.
        TUser man = TUser.newInstance(20002);
        man.setGender(1);
        // The session comes from the server's own login for 20002.
        UserRepository.getInstance().setCurrentUser(man, server.state().login(20002));
        // The customer service account (the main screen asks for it) is no one to meet.
        await(ChatApi.fetchCustomerService());
        HomeFragment home = startHome();
        MainActivity main = (MainActivity) home.requireActivity();
        // For that account the recommend list is exactly 20001, 20003 and 20005, in that order.
        until(() -> ids(home.cityFragments.get(0).userAdapter.getData()).equals(List.of(20001L, 20003L, 20005L)));
        // Each quick entry is checked by the class of the activity the main screen starts.
        click(home.taskCenterGif);
        assertEquals(UserTaskActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(home.rankButton);
        assertEquals(RankListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(home.vipLayout);
        assertEquals(MyVipActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(home.videoMatchLayout);
        assertEquals(VideoMatchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void theTaskBarShowsTodaysTasksOpensTheTaskCentreAndCloses() throws Exception {
        // The weekly task is done, so today's tasks show on any day of the week.
        server.state().taskProgress.get(SELF).put(4L, 5);
        HomeFragment home = startHome();
        // The bar's text must match exactly, including the number of finished tasks and the coins
        // written with two decimals.
        until(() -> "今日已完成1个任务，可领取10.00金币".equals(home.bottomTaskText.getText().toString()));
        click(home.bottomTaskOperate);
        assertEquals(UserTaskActivity.class.getName(), nextStarted(home.requireActivity()).getComponent().getClassName());
        click(home.bottomTaskClose);
        // Closing takes the bar out of the layout entirely (GONE, not INVISIBLE).
        assertEquals(View.GONE, home.bottomTaskLayout.getVisibility());
    }

    @Test
    public void theTaskCentreClaimsARewardAndSignInShowsItsSuccess() throws Exception {
        // Not signed in yet today; the chat task is done and waits to be claimed.
        server.state().taskProgress.get(SELF).remove(1L);
        // Task 2 at progress 10 becomes claimable.
        server.state().taskProgress.get(SELF).put(2L, 10);
        // Opened directly, not through the home tab.
        UserTaskActivity tasks = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        // Four tasks load. Row 0 has status 0 and row 1 has status 1, and claiming moves row 1 to
        // status 2.
        until(() -> tasks.taskAdapter.getData().size() == 4);
        assertEquals(0, tasks.taskAdapter.getItem(0).getStatus());
        assertEquals(1, tasks.taskAdapter.getItem(1).getStatus());
        RecyclerView list = tasks.findViewById(R.id.rv_task);
        row(list, 1).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        // This is a direct performClick, with no throttle times cleared; it is the first tap on
        // this button.
        reward.findViewById(R.id.btn_reward).performClick();
        until(() -> tasks.taskAdapter.getItem(1).getStatus() == 2);
        // 1000 coins plus the claimed reward of 20 gives 1020.
        assertEquals(1020L, server.state().coinsOf(SELF));

        // The sign-in task opens the sign-in dialog, whose success shows its own popup.
        click(row(list, 0));
        UserSignInDialog signIn = (UserSignInDialog) ShadowDialog.getLatestDialog();
        // The dialog's seven day entries must load before the sign-in tap.
        until(() -> signIn.dayAdapter.getData().size() == 7);
        signIn.findViewById(R.id.btn_sign_in).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof UserSignSuccessDialog);
        // The sign-in dialog closes as its success popup opens.
        assertFalse(signIn.isShowing());
        UserSignSuccessDialog success = (UserSignSuccessDialog) ShadowDialog.getLatestDialog();
        assertEquals("签到成功，获得10金币", ((TextView) success.findViewById(R.id.tv_content)).getText().toString());
        until(() -> tasks.taskAdapter.getItem(0).getFinished() == 1);
        // Signing in adds 10 coins, so 1020 + 10 = 1030, and the sign-in row's finished flag turns
        // to 1.
        assertEquals(1030L, server.state().coinsOf(SELF));
    }

    @Test
    public void theRankShowsItsUsersAndItsRules() throws Exception {
        // A gift's value counts on the receiver's charm.
        await(GiftRepository.getInstance().sendGift(20002, 2, 3));
        // A heartbeat value of 80 for 20005 gives the rank another entry.
        server.state().heartbeats.put(20005L, 80L);
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class,
                new Intent().putExtras(RankListActivity.createArgs(0))).setup().get();
        // The first tab lists two users, with the named one on top.
        until(() -> rank.rankAdapter.getData().size() == 2);
        assertEquals("星星", rank.rankAdapter.getItem(0).user.getNickName());
        rank.findViewById(R.id.tv_wealth).performClick();
        // The selected tab is marked by its text colour, compared as an opaque ARGB int.
        assertEquals(0xFF419AFC, ((TextView) rank.findViewById(R.id.tv_wealth)).getCurrentTextColor());
        // The other tab lists three users.
        until(() -> rank.rankAdapter.getData().size() == 3);
        RecyclerView rows = rank.findViewById(R.id.rv_rank);
        // Laid out once directly instead of through row, since the data has already loaded.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // A tap on a row's avatar opens that row's user page.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_user_avatar).performClick();
        assertEquals(rank.rankAdapter.getItem(1).user.getUserId(), nextStarted(rank).getLongExtra(UserHomeActivity.EXTRA_USER_ID, 0));
        // A tap on the row opens that user's page too.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(rank.rankAdapter.getItem(0).user.getUserId(), nextStarted(rank).getLongExtra(UserHomeActivity.EXTRA_USER_ID, 0));
        rank.findViewById(R.id.iv_rule).performClick();
        Intent rules = shadowOf(rank).getNextStartedActivity();
        assertEquals(RankListRulerActivity.class.getName(), rules.getComponent().getClassName());
        // After switching tabs, the rules screen receives type 1.
        assertEquals(1, rules.getIntExtra(RankListRulerActivity.EXTRA_TYPE, -1));
    }

    @Test
    public void aGiftBoxIsMadeOpenedAndItsRecordShown() throws Exception {
        HomeFragment home = startHome();
        MainActivity host = (MainActivity) home.requireActivity();
        // The banner's second game, the gift box (page 2 of the looping banner), once the hall
        // config has filled the banner.
        until(() -> home.gamesBanner.getAdapter() != null);
        // Jumps straight to page 2 without a smooth scroll, so no animation has to finish before
        // the holder exists.
        home.gamesBanner.setCurrentItem(2, false);
        // The pager's first child is its internal RecyclerView, whose holders are the banner's
        // pages.
        RecyclerView games = (RecyclerView) home.gamesBanner.getViewPager2().getChildAt(0);
        until(() -> games.findViewHolderForAdapterPosition(2) != null);
        click(games.findViewHolderForAdapterPosition(2).itemView);
        GameBoxDialog box = (GameBoxDialog) host.getSupportFragmentManager().findFragmentByTag(HomeFragment.boxTag);
        // With no box to open, the panel's open button shows the label that leads to making one.
        until(() -> box.openButton.getText().toString().equals("去埋宝箱"));
        click(box.getDialog().findViewById(R.id.iv_box_explain));
        assertTrue(host.getSupportFragmentManager().findFragmentByTag(HomeFragment.boxNoticeTag) instanceof BoxNoticeDialog);
        click(box.openButton);
        GiftBoxDialog create = (GiftBoxDialog) host.getSupportFragmentManager().findFragmentByTag(HomeFragment.boxCreateTag);
        // The gift dialog must list four gifts and hold 1000 coins before a gift is chosen.
        until(() -> create.giftAdapter.getData().size() == 4 && create.coins == 1000);
        row(create.giftList, 3).performClick();
        create.encapsulateButton.performClick();
        // Sealing the gift in row 3 brings up the not-enough-coins dialog, and its confirm opens
        // recharge.
        Dialog noCoins = ShadowDialog.getLatestDialog();
        assertTrue(noCoins instanceof CommonWhiteDialog);
        click(noCoins.findViewById(R.id.btn_confirm));
        assertEquals(RechargeActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        // The gift in row 1 is affordable: sealing it takes 100 coins, from 1000 to 900, and the
        // panel gets the new box.
        row(create.giftList, 1).performClick();
        // Both seal taps are direct performClick calls on the same button with no throttle times
        // cleared; the 1.1 s pause separates them.
        Thread.sleep(1100);
        create.encapsulateButton.performClick();
        until(() -> box.boxInfo != null);
        assertEquals(900L, server.state().coinsOf(SELF));
        // handleOpenClick is called directly with the panel and its button. The first try takes 10
        // coins, from 900 to 890.
        GameBoxDialog.handleOpenClick(box, box.openButton);
        until(() -> server.state().coinsOf(SELF) == 890L);
        GameBoxDialog.handleOpenClick(box, box.openButton);
        // The second try leaves 9 in the box and shows the grabbed toast.
        until(() -> box.boxInfo != null && box.boxInfo.getLeft() == 9);
        ShadowLooper.idleMainLooper();
        until(() -> ShadowToast.showedToast("已抢到"));
        click(box.getDialog().findViewById(R.id.tv_box_detail));
        TreasureBoxRecordDialog record = (TreasureBoxRecordDialog) host.getSupportFragmentManager().findFragmentByTag(HomeFragment.boxRecordTag);
        until(() -> record.recordAdapter.getData().size() == 1);
        // The record shows one entry with a count of 2, one for each try.
        assertEquals(2, record.recordAdapter.getItem(0).getCount());
        // Emptied by others meanwhile: the try fails and the panel no longer offers the box.
        server.state().home.boxes.get(0).put("left", 0);
        GameBoxDialog.handleOpenClick(box, box.openButton);
        until(() -> box.boxInfo == null);
    }

    @Test
    public void homeBannersShowTheServersSystemNoticeAndAGoldenEggWin() throws Exception {
        HomeFragment home = startHome();
        // At sign-in the IM logs in, and the server sends its system notices.
        VoiceSocialApplication.getEventBus().post(new LoginEvent());
        until(() -> "相思提醒：请文明聊天，谨防诈骗".equals(banner(home.systemAnnouncement)));
        // White text on the banner's own colour, not on the white page.
        assertNotNull(home.systemAnnouncement.getBackground());
        // Gives the user one hammer of kind 0 so that smash(0, 1) succeeds. The win then shows in
        // the home banner under the user's nickname.
        server.state().home.hammers(SELF).put(0, 1);
        await(GoldenEggsService.getInstance().smash(0, 1));
        String won = "恭喜" + server.state().user(SELF).nickName + "砸开金蛋，获得玫瑰";
        until(() -> won.equals(banner(home.announcementView)));
    }

    private static String banner(BaseAnnouncementView<?> view) {
        // Returns null while nothing is shown; otherwise it returns the first child's text, and
        // that child must be a TextView.
        return view.contentLayout.getChildCount() == 0 ? null : ((TextView) view.contentLayout.getChildAt(0)).getText().toString();
    }

    @Test
    public void goldenEggsBuySmashShowTheRewardsAndExchangeTheWins() throws Exception {
        // Opened on its wins (抽奖明细).
        ActivityController<RoomGoldenEggActivity> screen = Robolectric.buildActivity(RoomGoldenEggActivity.class,
                new Intent().putExtras(RoomGoldenEggActivity.createArgs(false, 1))).setup();
        RoomGoldenEggActivity eggs = screen.get();
        // hammers stays null until the screen's first load finishes.
        until(() -> eggs.hammers != null);
        eggs.findViewById(R.id.btn_buy_hammer).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        // A number too long to buy is cut to what the field takes, more than the coins pay for.
        ((TextView) buy.findViewById(R.id.et_hammer_num)).setText("99999999999");
        // The confirm is a direct tap here; the next one goes through click so it is not
        // throttled.
        buy.findViewById(R.id.btn_confirm).performClick();
        until(() -> ShadowToast.showedToast("金币不足"));
        ((TextView) buy.findViewById(R.id.et_hammer_num)).setText("2");
        click(buy.findViewById(R.id.btn_confirm));
        until(() -> eggs.hammerNumView.getText().toString().equals("锤子：2个"));
        // Two hammers cost 40 coins, 20 each, so 1000 − 40 = 960.
        assertEquals(960L, server.state().coinsOf(SELF));
        eggs.findViewById(R.id.btn_smash).performClick();
        // The smash result shows under the tag "result"; the rules and rank dialogs use "rewards"
        // and "rank".
        until(() -> eggs.getSupportFragmentManager().findFragmentByTag("result") != null);
        GoldenEggsResultDialog result = (GoldenEggsResultDialog) eggs.getSupportFragmentManager().findFragmentByTag("result");
        assertEquals("玫瑰", result.giftList.get(0).getName());
        // Its icon cannot be had here: the plain placeholder stands in.
        assertNotNull(((ImageView) row(result.giftRecyclerView, 0).findViewById(R.id.iv_gift)).getDrawable());
        result.dismiss();
        // Dismissing the result lets the wins list take in the new win.
        ShadowLooper.idleMainLooper();
        // The wins shown take the new one in, and the backpack holds it.
        until(() -> eggs.recordAdapter.getData().size() == 1);
        // A separate backpack screen, built from scratch, must also list the won gift.
        MyBackpackActivity bag = Robolectric.buildActivity(MyBackpackActivity.class).setup().get();
        until(() -> ((RecyclerView) bag.findViewById(R.id.rv_gifts)).getAdapter().getItemCount() == 1);
        eggs.findViewById(R.id.iv_rule).performClick();
        ShadowLooper.idleMainLooper();
        GoldenEggsResultDialog pool = (GoldenEggsResultDialog) eggs.getSupportFragmentManager().findFragmentByTag("rewards");
        // The reward pool lists three gifts.
        until(() -> pool.giftAdapter.getData().size() == 3);
        eggs.findViewById(R.id.iv_rank).performClick();
        ShadowLooper.idleMainLooper();
        GoldenEggsTodayRankDialog rank = (GoldenEggsTodayRankDialog) eggs.getSupportFragmentManager().findFragmentByTag("rank");
        until(() -> rank.rankRecyclerView.getAdapter().getItemCount() == 1);
        rank.rankRecyclerView.measure(0, 0);
        rank.rankRecyclerView.layout(0, 0, 1000, 1000);
        rank.rankRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_user_avatar).performClick();
        // The day's rank holds only the signed-in user, whose avatar opens their own page.
        assertEquals(SELF, nextStarted(eggs).getLongExtra(UserHomeActivity.EXTRA_USER_ID, 0));

        eggs.findViewById(R.id.tv_exchange).performClick();
        KnapsackGiftExchangeActivity knapsack = next(eggs, KnapsackGiftExchangeActivity.class);
        until(() -> knapsack.giftAdapter.getData().size() == 1);
        RecyclerView gifts = knapsack.findViewById(R.id.rv_gift);
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1000, 1000);
        // Exchanging the one gift removes it from the list and adds 1 coin: 960 + 1 = 961.
        gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_exchange).performClick();
        until(() -> knapsack.giftAdapter.getData().isEmpty());
        assertEquals(961L, server.state().coinsOf(SELF));
        // Back on the eggs screen, the coins shown are those of now.
        screen.pause().resume();
        // Pausing and resuming makes the screen read the coins again.
        until(() -> eggs.coinsView.getText().toString().equals("961"));
    }

    @Test
    public void aHomeTabListWrittenWithASpaceStillOpensTheHomeList() throws Exception {
        // The tab list carries a trailing space after its only index.
        server.state().hallConfig.put("home", "2 ");
        server.state().hallConfig.put("homeIndex", 2);
        HomeFragment home = startHome();
        // Although homeIndex asks for 2, the test expects the current index to be 0 and the first
        // list to be showing.
        assertEquals(0, home.currentIndex);
        assertFalse(home.cityFragments.get(0).isHidden());
    }
}
