/*
 * Calls each group of client Api methods against the local ApiServer and checks the beans they
 * return or the ApiException they fail with. Every call goes through ServerTest's await or
 * failure. These subscribe to the call's Single and turn the main looper until it ends, so the
 * calls in a test run one after another, in source order. Each test starts signed in as SELF, with
 * a new server, database and prefs. The counts and balances asserted here therefore depend only on
 * the seeded state and on calls made earlier in the same test.
 */
package com.evdarex.sliao.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evdarex.datacenter.http.modules.base.user.baseinfo.beans.UsersInfoBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.reply.beans.DetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.api.shop.ShopApi;
import app.cache.UserCache;
import app.follow.FollowApi;
import app.task.TaskV2Api;
import errors.ApiException;
import heartbeat.HeartbeatApi;
import intimacy.IntimacyApi;
import manager.AccountApi;
import manager.UserRepository;
import medal.MedalApi;
import moment.reply.ReplyApi;
import online.OnlineStateApi;
import singing.SingFirstApi;
import user.UserInfoApi;
import user.api.UserApi;
import voice.api.VoiceApi;

/**
 * The app's server calls, through the real Api classes, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest extends ServerTest {

    @Test
    public void fetchesUsersAndCachesThem() throws Exception {
        // User 9999 is not seeded, yet the batch still succeeds: that user's entry carries a
        // non-zero code instead of failing the whole call.
        UsersInfoBean bean = await(UserInfoApi.fetchUsersById(Arrays.asList(20002L, 9999L)));
        assertEquals("阿杰", bean.getUsers()[0].toUser().getNickName());
        assertTrue(bean.getUsers()[1].getCode() != 0);
        // Read back through UserCache after the batch fetch, in a test whose database started
        // empty.
        assertEquals("阿杰", await(UserCache.getInstance().fetchUser(20002)).getData().getNickName());
    }

    @Test
    public void followAndUnfollowCountFans() throws Exception {
        // Going by the fans counts asserted after each call, a second argument of 0 follows user
        // 20004 and 1 unfollows.
        await(FollowApi.fetchFocusList(20004, 0));
        assertEquals(1, await(FollowApi.fetchFocusInfo(20004L)).getFansNum());
        assertTrue(await(FollowApi.checkFocus(Collections.singletonList(20004L))).getFocuses()[0].getIsFocus());
        // The fans and focus lists of SELF are only required to end without error, with a null
        // cursor and a size of 20.
        await(FollowApi.fetchFans(20001L, null, 20));
        await(FollowApi.fetchFocuses(20001L, null, 20));
        await(FollowApi.fetchFocusList(20004, 1));
        assertEquals(0, await(FollowApi.fetchFocusInfo(20004L)).getFansNum());
    }

    @Test
    public void banAndBlockListsAndFeedback() throws Exception {
        // Ban states come back in request order, so index 0 is 20006, which is banned; 20002 also
        // reads as not banned through AccountApi.
        assertTrue(await(UserApi.getBanState(Arrays.asList(20006L, 20002L))).getUsers()[0].getBanned());
        assertFalse(await(AccountApi.getInstance().getUserBanStates(Collections.singletonList(20002L))).getUsers()[0].getBanned());
        await(UserApi.getBanList(1, 20));
        await(UserApi.getBlockList(1, 20));
        assertTrue(await(UserApi.submitFeedback(1, "闪退了", null, null)).isSuccess());
        // Feedback made of only a space is refused, and the server's 400 reaches the caller as the
        // ApiException code.
        assertEquals(400, ((ApiException) failure(UserApi.submitFeedback(1, " ", null, null))).getCode());
    }

    @Test
    public void guardsAreTheBiggestSpenders() throws Exception {
        await(IntimacyApi.fetchGuardSelf(SELF, 1, 20));
        await(IntimacyApi.fetchShowGuard(SELF));
        // The first guard that AccountApi returns for SELF is 20002, which sits at the top of the
        // server's ordering.
        assertEquals(20002, await(AccountApi.getInstance().getUserGuards(SELF, 1, 20)).getList().get(0).getUser().getUserId());
    }

    @Test
    public void medalsShopAndVoice() throws Exception {
        await(MedalApi.fetchMedalConfig());
        await(MedalApi.fetchOwnedMedals(SELF));
        await(ShopApi.getGoodsByShopIds(Collections.singletonList(1)));
        await(ShopApi.getGiftGoodsWithDiscount(Arrays.asList(1L, 3L)));
        await(ShopApi.getPurchasedOnlyGoods(1));
        await(VoiceApi.queryVoiceTemplates());
        assertTrue(await(VoiceApi.reportVoice("https://media.invalid/v.aac", 6)).isSuccess());
        await(VoiceApi.queryVoiceInfo(Collections.singletonList(SELF)));
    }

    @Test
    public void taskRewardAddsCoinsOnce() throws Exception {
        await(TaskV2Api.fetchTaskList());
        await(TaskV2Api.claimTaskReward(1));
        // Coin kind 1 after one claim. heartbeatGiftCostsCoins reads the same kind from its own
        // new server, so the two expected balances differ only by what each test's call changes.
        assertEquals(1010, await(UserRepository.getInstance().getCoinNum(1)).getNum());
        // Claiming task 1 a second time and claiming task 2 fail with two different codes, so the
        // reward is paid only once.
        assertEquals(1402, ((ApiException) failure(TaskV2Api.claimTaskReward(1))).getCode());
        assertEquals(1401, ((ApiException) failure(TaskV2Api.claimTaskReward(2))).getCode());
    }

    @Test
    public void heartbeatGiftCostsCoins() throws Exception {
        assertTrue(await(HeartbeatApi.sendHeartbeatGift(20005, 2)).isSuccess());
        assertEquals(990, await(UserRepository.getInstance().getCoinNum(1)).getNum());
        await(HeartbeatApi.fetchHeartbeatCount(20005));
        await(HeartbeatApi.fetchHeartbeatStatus(Arrays.asList(20005L, 20002L)));
    }

    @Test
    public void onlineStates() throws Exception {
        // Online flags follow the order of the ids asked for; each of these two lines makes its
        // own request.
        assertTrue(await(OnlineStateApi.fetchOnlineStates(Arrays.asList(20003L, 20004L))).getOnlines()[0].getOnline());
        assertFalse(await(OnlineStateApi.fetchOnlineStates(Arrays.asList(20003L, 20004L))).getOnlines()[1].getOnline());
    }

    @Test
    public void singFirstDetailCachesPlayersAndTakesResult() throws Exception {
        // Sing round 9001 has two players, and fetching it is expected to put them into UserCache,
        // which is read on the next line.
        assertEquals(2, await(SingFirstApi.fetchSingDetail(9001)).getPlayers().length);
        assertNotNull(await(UserCache.getInstance().fetchUser(20002)).getData());
        assertTrue(await(SingFirstApi.submitSingResult(9001, true)).isSuccess());
    }

    @Test
    public void momentReplies() throws Exception {
        await(ReplyApi.createReply(700, 1L, "我也觉得"));
        DetailBean[] replies = await(ReplyApi.listReplies(700, null, 20)).getReplies();
        // Two seeded replies plus the new one, which comes last; its target is 20002 because it
        // answers reply 1.
        assertEquals(3, replies.length);
        assertEquals(20002, replies[2].getTarget().getUserId());
        assertEquals(1, await(ReplyApi.findReplies(Collections.singletonList(1L))).getReplies().length);
        // Deleting reply 1 is refused with code 1603, while the reply SELF has just created can be
        // deleted.
        assertEquals(1603, ((ApiException) failure(ReplyApi.deleteReply(1))).getCode());
        assertTrue(await(ReplyApi.deleteReply(30001)).isSuccess()); // the id the server gave the new reply
    }
}
