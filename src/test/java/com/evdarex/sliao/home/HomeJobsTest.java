package com.evdarex.sliao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.ui.home.rankList.RankListActivity;
import com.evdarex.sliao.ui.home.rankList.RankListRulerActivity;
import com.evdarex.sliao.ui.home.userTask.UserTaskActivity;
import com.evdarex.sliao.ui.room.games.box.GameBoxDialog;
import com.evdarex.sliao.ui.room.games.eggs.GoldenEggsResultDialog;
import com.evdarex.sliao.ui.room.games.eggs.RoomGoldenEggActivity;
import com.evdarex.sliao.ui.room.games.eggs.exchangeGift.KnapsackGiftExchangeActivity;
import com.evdarex.sliao.ui.widget.UserSignInDialog;
import com.evdarex.sliao.ui.widget.UserSignSuccessDialog;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.home.HomeOnRecommendCityFragment;
import greet.AutoGreetRepository;
import restrict.GreetRestrictInfo;
import screen.UserScreenFilter;
import xm.GiftBoxDialog;
import xm.TreasureBoxRecordDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home area's jobs against the server stand-in, signed in as 1001 (female, in Shanghai, 1000
 * coins).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ServerTest {

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<Long> ids(List<TUser> users) {
        List<Long> ids = new ArrayList<>();
        for (TUser user : users) {
            ids.add(user.getUserId());
        }
        return ids;
    }

    private HomeOnRecommendCityFragment showTab(HomeHostActivity host, int type) {
        HomeOnRecommendCityFragment tab = HomeOnRecommendCityFragment.newInstance(type);
        host.getSupportFragmentManager().beginTransaction().add(host.contentId, tab, "tab" + type).commitNow();
        return tab;
    }

    @Test
    public void theThreeTabsListUsersRefreshAndLoadMore() throws Exception {
        for (long id = 2001; id <= 2020; id++) {
            server.state().users.put(id, server.state().user(1002));
        }
        HomeHostActivity host = Robolectric.buildActivity(HomeHostActivity.class).setup().get();
        HomeOnRecommendCityFragment recommend = showTab(host, 0);
        until(() -> recommend.userAdapter.getData().size() == 20);
        recommend.loadMore();
        until(() -> recommend.userAdapter.getData().size() == 24);
        assertTrue(recommend.noMoreData);
        HomeOnRecommendCityFragment newest = showTab(host, 1);
        until(() -> newest.userAdapter.getData().size() == 20);
        HomeOnRecommendCityFragment sameCity = showTab(host, 2);
        until(() -> sameCity.userAdapter.getData().size() == 2);
        assertEquals(List.of(1003L, 1005L), ids(sameCity.userAdapter.getData()));
        server.state().home.cities.put(1004L, "上海");
        sameCity.refreshLayout.setRefreshing(true);
        sameCity.refresh();
        until(() -> sameCity.userAdapter.getData().size() == 3);
    }

    @Test
    public void theFilterReachesTheList() throws Exception {
        HomeHostActivity host = Robolectric.buildActivity(HomeHostActivity.class).setup().get();
        HomeOnRecommendCityFragment recommend = showTab(host, 0);
        until(() -> recommend.userAdapter.getData().size() == 4);
        UserScreenFilter filter = new UserScreenFilter();
        filter.setGender(1);
        filter.setMaxAge(28);
        recommend.setUserFilter(filter);
        until(() -> recommend.userAdapter.getData().size() == 1);
        assertEquals("阿杰", recommend.userAdapter.getItem(0).getNickName());
        filter.setGender(0);
        filter.setMaxAge(null);
        filter.setCity("上海");
        recommend.setUserFilter(filter);
        until(() -> recommend.userAdapter.getData().size() == 2);
    }

    @Test
    public void autoGreetStartsAndStopsUntilTheDayIsUsedUp() throws Exception {
        AutoGreetRepository greet = AutoGreetRepository.getInstance();
        assertFalse(await(greet.checkRestrict()).isRestricted());
        assertTrue(await(greet.checkGreetWords()));
        for (int i = 0; i < 3; i++) {
            assertEquals(1, (int) await(greet.startAutoGreet()));
            assertEquals(1, greet.getAutoGreetState());
            assertEquals(0, (int) await(greet.stopAutoGreet()));
        }
        GreetRestrictInfo restrict = await(greet.checkRestrict());
        assertTrue(restrict.isRestricted());
        server.state().home.greetWords.remove(SELF);
        assertFalse(await(greet.checkGreetWords()));
    }

    @Test
    public void theTaskCentreClaimsARewardAndSignInShowsItsSuccess() throws Exception {
        UserTaskActivity tasks = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        until(() -> tasks.taskAdapter.getData().size() == 4);
        assertEquals(1, tasks.taskAdapter.getItem(0).getStatus());
        RecyclerView list = tasks.findViewById(R.id.rv_task);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.btn_reward).performClick();
        until(() -> tasks.taskAdapter.getItem(0).getStatus() == 2);
        assertEquals(1010L, server.state().coinsOf(SELF));

        UserSignInDialog signIn = new UserSignInDialog(tasks);
        List<String> messages = new ArrayList<>();
        signIn.setOnSignInListener(msg -> {
            messages.add(msg);
            new UserSignSuccessDialog(tasks, msg).show();
        });
        signIn.show();
        until(() -> signIn.dayAdapter.getData().size() == 7);
        signIn.findViewById(R.id.btn_sign_in).performClick();
        until(() -> !messages.isEmpty());
        assertFalse(signIn.isShowing());
        UserSignSuccessDialog success = (UserSignSuccessDialog) ShadowDialog.getLatestDialog();
        assertEquals("签到成功，获得10金币", ((TextView) success.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(1020L, server.state().coinsOf(SELF));
    }

    @Test
    public void theRankShowsItsUsersAndItsRules() throws Exception {
        server.state().heartbeats.put(1002L, 30L);
        server.state().heartbeats.put(1005L, 80L);
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class,
                new Intent().putExtras(RankListActivity.createArgs(0))).setup().get();
        until(() -> rank.rankAdapter.getData().size() == 2);
        assertEquals("星星", rank.rankAdapter.getItem(0).user.getNickName());
        rank.findViewById(R.id.tv_wealth).performClick();
        until(() -> rank.rankAdapter.getData().size() == 3);
        rank.findViewById(R.id.iv_rule).performClick();
        Intent rules = shadowOf(rank).getNextStartedActivity();
        assertEquals(RankListRulerActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(1, rules.getIntExtra(RankListRulerActivity.EXTRA_TYPE, -1));
    }

    @Test
    public void aGiftBoxIsMadeOpenedAndItsRecordShown() throws Exception {
        HomeHostActivity host = Robolectric.buildActivity(HomeHostActivity.class).setup().get();
        GameBoxDialog box = GameBoxDialog.newInstance(true);
        box.showNow(host.getSupportFragmentManager(), "box");
        until(() -> box.openButton.getText().toString().equals("去埋宝箱"));
        box.getDialog().findViewById(R.id.iv_box_explain).performClick();
        box.openButton.performClick();
        ShadowLooper.idleMainLooper();
        GiftBoxDialog create = (GiftBoxDialog) host.getSupportFragmentManager().findFragmentByTag("create");
        until(() -> create.giftAdapter.getData().size() == 4 && create.coins == 1000);
        create.giftList.measure(0, 0);
        create.giftList.layout(0, 0, 1000, 300);
        create.giftList.findViewHolderForAdapterPosition(3).itemView.performClick();
        create.encapsulateButton.performClick();
        assertEquals(List.of("notice", "create", "no coins"), host.calls);
        create.giftList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Thread.sleep(1100);
        create.encapsulateButton.performClick();
        until(() -> box.boxInfo != null);
        assertEquals(900L, server.state().coinsOf(SELF));
        GameBoxDialog.handleOpenClick(box, box.openButton);
        until(() -> server.state().coinsOf(SELF) == 890L);
        GameBoxDialog.handleOpenClick(box, box.openButton);
        until(() -> box.boxInfo != null && box.boxInfo.getLeft() == 9);
        ShadowLooper.idleMainLooper();
        until(() -> ShadowToast.showedToast("已抢到"));
        box.getDialog().findViewById(R.id.tv_box_detail).performClick();
        ShadowLooper.idleMainLooper();
        TreasureBoxRecordDialog record = (TreasureBoxRecordDialog) host.getSupportFragmentManager().findFragmentByTag("record");
        until(() -> record.recordAdapter.getData().size() == 1);
        assertEquals(2, record.recordAdapter.getItem(0).getCount());
    }

    @Test
    public void goldenEggsBuySmashShowTheRewardsAndExchangeTheWins() throws Exception {
        RoomGoldenEggActivity eggs = Robolectric.buildActivity(RoomGoldenEggActivity.class,
                new Intent().putExtras(RoomGoldenEggActivity.createArgs(false, 0))).setup().get();
        until(() -> eggs.hammers != null);
        eggs.findViewById(R.id.btn_buy_hammer).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        ((TextView) buy.findViewById(R.id.et_hammer_num)).setText("2");
        buy.findViewById(R.id.btn_confirm).performClick();
        until(() -> eggs.hammerNumView.getText().toString().equals("锤子：2个"));
        assertEquals(960L, server.state().coinsOf(SELF));
        eggs.findViewById(R.id.btn_smash).performClick();
        until(() -> eggs.getSupportFragmentManager().findFragmentByTag("result") != null);
        GoldenEggsResultDialog result = (GoldenEggsResultDialog) eggs.getSupportFragmentManager().findFragmentByTag("result");
        assertEquals("玫瑰", result.giftList.get(0).getName());
        result.dismiss();
        ShadowLooper.idleMainLooper();
        eggs.findViewById(R.id.iv_rule).performClick();
        ShadowLooper.idleMainLooper();
        GoldenEggsResultDialog pool = (GoldenEggsResultDialog) eggs.getSupportFragmentManager().findFragmentByTag("rewards");
        until(() -> pool.giftAdapter.getData().size() == 3);
        eggs.findViewById(R.id.tv_record).performClick();
        until(() -> eggs.recordAdapter.getData().size() == 1);

        KnapsackGiftExchangeActivity knapsack = Robolectric.buildActivity(KnapsackGiftExchangeActivity.class).setup().get();
        until(() -> knapsack.giftAdapter.getData().size() == 1);
        RecyclerView gifts = knapsack.findViewById(R.id.rv_gift);
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1000, 1000);
        gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_exchange).performClick();
        until(() -> knapsack.giftAdapter.getData().isEmpty());
        assertEquals(961L, server.state().coinsOf(SELF));
    }
}
