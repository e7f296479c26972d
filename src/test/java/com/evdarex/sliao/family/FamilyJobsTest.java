/*
 * Drives the family screens in Robolectric against the local ApiServer, checking both what the
 * screens show and what the server state records. A test builds an activity, taps views with click
 * and polls conditions with waitFor. It follows each started intent with next, which builds the
 * target activity from that intent. signIn switches both the client's current user and the server
 * login, so one test can act as owner, admin, member or outsider in turn. server.state() maps such
 * as families, familyMembers, familyApplies and familyVisitors are read to check results and
 * edited directly to set up failures.
 */
package com.evdarex.sliao.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.client.ServerTest;
import com.evdarex.sliao.ui.common.CommonModifyActivity;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.message.family.CreateFamilyActivity;
import com.evdarex.sliao.ui.message.family.FamilyApplyListActivity;
import com.evdarex.sliao.ui.message.family.FamilyChatActivity;
import com.evdarex.sliao.ui.message.family.FamilyDetailActivity;
import com.evdarex.sliao.ui.message.family.FamilyMemberListActivity;
import com.evdarex.sliao.ui.message.family.FamilyRankListActivity;
import com.evdarex.sliao.ui.message.family.FamilySearchActivity;
import com.evdarex.sliao.ui.message.family.FamilySendGiftUserListActivity;
import com.evdarex.sliao.ui.message.family.FamilySettingActivity;
import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.LocalImServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.chat.messages.GroupGiftSentMessage;
import app.family.visitor.FamilyVisitorApi;
import app.media.ThrottleClickListener;
import chat.ChatMessage;
import manager.AccountApi;
import manager.ConfigManager;
import manager.UserRepository;
import server.ServerState;

/**
 * The family jobs: the hall, creating a family, its detail, its group chat, applications, members,
 * rank and gift receivers, and visitors. Family 8001 is SELF's (20002 a member, no review); 8002 is
 * 20003's (20004 admin, 20005 member) and reviews applications.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest extends ServerTest {

    @Test
    public void hallListsSearchesAndOpensAFamily() {
        HomeFamilyActivity hall = Robolectric.buildActivity(HomeFamilyActivity.class).setup().get();
        // The list loads from the server asynchronously, so the test polls; 8002 comes first in
        // the default tab.
        waitFor(() -> hall.adapter.getData().size() == 2);
        assertEquals(8002, hall.adapter.getItem(0).getFamilyId());
        // Create stays hidden for SELF, who owns 8001, while 20006 in the next test sees it.
        assertEquals(View.GONE, hall.createView.getVisibility());
        click(hall.findViewById(R.id.tv_search));
        FamilySearchActivity search = next(hall, FamilySearchActivity.class);
        // Searching by the id text finds only family 8001, and searching by name text finds 8002.
        search.searchInput.setText("8001");
        click(search.findViewById(R.id.tv_search));
        waitFor(() -> search.adapter.getData().size() == 1 && search.adapter.getItem(0).getFamilyId() == 8001);
        search.searchInput.setText("星光");
        click(search.findViewById(R.id.tv_search));
        waitFor(() -> search.adapter.getItem(0).getFamilyId() == 8002);
        // row idles the looper first so that the holder at that position is bound.
        click(row(search.findViewById(R.id.rv_family), 0));
        FamilyDetailActivity detail = next(search, FamilyDetailActivity.class);
        // getText returns a CharSequence, so the name is compared with contentEquals.
        waitFor(() -> "星光家族".contentEquals(detail.nameView.getText()));
    }

    @Test
    public void aNewFamilyIsCreatedWithItsPictureAndShowsFirstAmongTheNewest() throws Exception {
        // 20006 belongs to no family, so the hall offers the create button.
        signIn(20006);
        HomeFamilyActivity hall = Robolectric.buildActivity(HomeFamilyActivity.class).setup().get();
        waitFor(() -> hall.createView.getVisibility() == View.VISIBLE);
        click(hall.createView);
        CreateFamilyActivity create = next(hall, CreateFamilyActivity.class);
        // Tapping create without a picture only shows a toast; no screen starts.
        click(create.findViewById(R.id.btn_create));
        assertEquals(create.getString(R.string.app_family_choose_avatar), ShadowToast.getTextOfLatestToast());
        File picture = File.createTempFile("family", ".png");
        // Three known bytes, so the upload can be checked byte for byte on the server.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        pickPicture(create, create.avatarView, picture.getPath());
        // The picked picture is handled after the result arrives, so the test waits until the
        // activity's avatar field is set.
        waitFor(() -> create.avatar != null);
        create.nameInput.setText("新家族");
        click(create.findViewById(R.id.btn_create));
        // Creating waits on the server before opening the new family's chat, hence the poll.
        waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        next(create, FamilyChatActivity.class);
        // The new family takes id 8003, after the two seeded ones.
        Map<String, Object> family = server.state().families.get(8003L);
        assertEquals("新家族", family.get("name"));
        // Opening the avatar URL the server stored returns the same three bytes that were picked.
        assertEquals("[1, 2, 3]", Arrays.toString(new URL((String) family.get("avatar")).openStream().readAllBytes()));
        // The hall, still alive behind the new screens, hides create once the user has a family.
        waitFor(() -> hall.createView.getVisibility() == View.GONE);
        click(hall.secondTab);
        // The second tab lists three families with 8003 first, while the first tab puts it last at
        // index 2.
        waitFor(() -> hall.adapter.getData().size() == 3 && hall.adapter.getItem(0).getFamilyId() == 8003);
        click(hall.firstTab);
        waitFor(() -> hall.adapter.getItem(2).getFamilyId() == 8003);
    }

    @Test
    public void detailAppliesJoinsAndOpensChatRankMembersAndOwner() throws Exception {
        signIn(20006);
        // Family 8002 reviews applications, so joining only sends one and disables the button.
        FamilyDetailActivity reviewed = detail(8002);
        click(reviewed.joinButton);
        waitFor(() -> !reviewed.joinButton.isEnabled());
        assertEquals(reviewed.getString(R.string.app_family_apply_sent), ShadowToast.getTextOfLatestToast());
        // The application is recorded in the server's familyApplies with the applicant's userId.
        assertEquals(20006L, server.state().familyApplies.get(0).get("userId"));
        FamilyDetailActivity open = detail(8001);
        // 20006 first enters 8001 as a visitor; joining it as a member then leaves the visitor
        // list empty.
        await(FamilyVisitorApi.joinFamilyVisitor(8001));
        click(open.joinButton);
        waitFor(() -> open.joinButton.getVisibility() == View.GONE);
        assertTrue(await(FamilyVisitorApi.fetchVisitorList(8001, 1, 50)).getVisitors().isEmpty());
        // The member map for 8001 now holds 20006 with the value 2.
        assertEquals(2, (int) server.state().familyMembers.get(8001L).get(20006L));
        click(open.findViewById(R.id.btn_chat));
        assertEquals(8001, next(open, FamilyChatActivity.class).familyId);
        click(open.findViewById(R.id.tv_rank));
        next(open, FamilyRankListActivity.class);
        click(open.findViewById(R.id.ll_member));
        next(open, FamilyMemberListActivity.class);
        click(open.findViewById(R.id.ll_owner));
        // Tapping the owner starts the user page only after the screen's own work, so the test
        // polls.
        waitFor(() -> shadowOf(open).peekNextStartedActivity() != null);
        Intent owner = shadowOf(open).getNextStartedActivity();
        assertEquals("com.evdarex.sliao.ui.user.UserHomeActivity", owner.getComponent().getClassName());
        // The owner of 8001 is SELF, 20001, passed as user_id.
        assertEquals(20001L, owner.getLongExtra("user_id", 0));
        click(open.findViewById(R.id.tv_share));
        // Share opens the system chooser rather than a screen of the app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(open).getNextStartedActivity().getAction());
    }

    @Test
    public void groupChatSendsReceivesMentionsAndResends() {
        // The chat screen needs an IM login; 20001 matches SELF.
        V2TIMManager.getInstance().login("20001", "", null);
        FamilyChatActivity chat = Robolectric.buildActivity(FamilyChatActivity.class,
                new Intent().putExtras(FamilyChatActivity.createArguments(8001, "相思家族"))).setup().get();
        // Waits for the family and its two senders, SELF and 20002, before counting the existing
        // messages.
        waitFor(() -> chat.family != null && chat.senders.size() == 2);
        int before = chat.adapter.getItemCount();
        chat.inputView.setText("大家好");
        click(chat.findViewById(R.id.btn_send));
        waitFor(() -> chat.adapter.getItemCount() == before + 1);
        // LocalImServer delivers a text from 20002 into the group family_8001, as another member's
        // client would.
        LocalImServer.getInstance().send("20002", V2TIMManager.getMessageManager().createTextMessage("欢迎"), null, "family_8001");
        waitFor(() -> chat.adapter.getItemCount() == before + 2);
        RecyclerView list = chat.findViewById(R.id.rv_message);
        // The received message is the second one added after the count was taken.
        View received = row(list, before + 1);
        assertEquals("阿杰", ((TextView) received.findViewById(R.id.tv_nickname)).getText().toString());
        // Tapping a sender's nickname writes an @ mention into the input and records the id in
        // atUsers.
        click(received.findViewById(R.id.tv_nickname));
        assertEquals("@阿杰 ", chat.inputView.getText().toString());
        assertEquals(List.of("20002"), chat.atUsers);
        // Tapping the avatar opens the sender's user page, polled because it starts
        // asynchronously.
        click(received.findViewById(R.id.iv_avatar));
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(20002L, shadowOf(chat).getNextStartedActivity().getLongExtra("user_id", 0));
        // Written while the IM is logged out: the user's own message, on the right, marked to resend.
        V2TIMManager.getInstance().logout(null);
        chat.inputView.setText("还在吗");
        click(chat.findViewById(R.id.btn_send));
        // The failed send shows the resend mark on the new row.
        waitFor(() -> row(list, before + 2).findViewById(R.id.tv_resend).getVisibility() == View.VISIBLE);
        // RTL layout places the row on the right.
        assertEquals(View.LAYOUT_DIRECTION_RTL, row(list, before + 2).getLayoutDirection());
        // Once the IM is logged in again, tapping resend sends it, and the mark goes away.
        V2TIMManager.getInstance().login("20001", "", null);
        click(row(list, before + 2).findViewById(R.id.tv_resend));
        waitFor(() -> row(list, before + 2).findViewById(R.id.tv_resend).getVisibility() == View.GONE);
    }

    @Test
    public void aGiftGoesToThePickedMemberShowsInTheGroupAndRaisesTheSendersRank() {
        V2TIMManager.getInstance().login("20001", "", null);
        FamilyChatActivity chat = Robolectric.buildActivity(FamilyChatActivity.class,
                new Intent().putExtras(FamilyChatActivity.createArguments(8001, "相思家族"))).setup().get();
        // Also waits for ConfigManager's config before the gift panel is opened.
        waitFor(() -> chat.family != null && chat.senders.size() == 2 && ConfigManager.getInstance().getConfig() != null);
        int before = chat.adapter.getItemCount();
        click(chat.findViewById(R.id.iv_gift));
        // The request intent is kept before next pops it, so that the pick's result can be handed
        // back to the chat later.
        Intent pickIntent = shadowOf(chat).peekNextStartedActivityForResult().intent;
        FamilySendGiftUserListActivity pick = next(chat, FamilySendGiftUserListActivity.class);
        // One receiver is offered in family 8001.
        waitFor(() -> pick.actions.adapter.getData().size() == 1);
        click(row(pick.findViewById(R.id.rv_list), 0));
        click(pick.findViewById(R.id.tv_back));
        // The result is delivered by hand because the two activities were built separately.
        shadowOf(chat).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // Idling lets the chat show the gift panel after the result.
        shadowOf(Looper.getMainLooper()).idle();
        // The gift panel: the third gift, two of it through the count input.
        View panel = chat.getSupportFragmentManager().findFragmentByTag("gift").requireView();
        ListView gifts = panel.findViewById(R.id.lv_gifts);
        // The panel shows four gifts; position 2 is the third.
        waitFor(() -> gifts.getCount() == 4);
        gifts.performItemClick(null, 2, 2);
        click(panel.findViewById(R.id.tv_gift_num));
        View count = chat.getSupportFragmentManager().findFragmentByTag("gift_num").requireView();
        ((TextView) count.findViewById(R.id.et_input_num)).setText("2");
        click(count.findViewById(R.id.btn_confirm));
        click(panel.findViewById(R.id.btn_send));
        // Waits for the gift message both to appear and to reach STATUS_SENT, not just to be
        // listed.
        waitFor(() -> chat.adapter.getItemCount() == before + 1 && chat.adapter.getItem(before).getStatus() == ChatMessage.STATUS_SENT);
        assertEquals(20002, ((GroupGiftSentMessage) chat.adapter.getItem(before)).getReceiver().getUserId());
        // The row shows the gift's name followed by the count entered, x2.
        assertEquals("跑车x2", ((TextView) row(chat.findViewById(R.id.rv_message), before).findViewById(R.id.tv_gift_name)).getText().toString());
        click(chat.findViewById(R.id.tv_rank));
        FamilyRankListActivity rank = next(chat, FamilyRankListActivity.class);
        // After the gift, SELF heads family 8001's rank of two.
        waitFor(() -> rank.actions.adapter.getData().size() == 2 && rank.actions.adapter.getItem(0).getUser().getUserId() == SELF);
    }

    @Test
    public void applicationsAreAgreedOrRefusedAndHandledOnesCleared() throws Exception {
        // Two new users each apply to 8002 while signed in as themselves.
        for (long id : new long[]{7001, 7002}) {
            signIn(newUser(id));
            await(AccountApi.getInstance().applyFamily(8002));
        }
        // 20003 owns 8002 and so sees its applications.
        signIn(20003);
        FamilyApplyListActivity applies = Robolectric.buildActivity(FamilyApplyListActivity.class,
                new Intent().putExtras(FamilyApplyListActivity.createArguments(8002))).setup().get();
        waitFor(() -> applies.actions.adapter.getData().size() == 2);
        RecyclerView list = applies.findViewById(R.id.rv_list);
        // Agreeing to the first row makes 7001 a member on the server.
        click(row(list, 0).findViewById(R.id.tv_agree));
        waitFor(() -> server.state().familyMembers.get(8002L).containsKey(7001L));
        click(row(list, 1).findViewById(R.id.tv_refuse));
        // The refused application stays listed with status 2.
        waitFor(() -> applies.actions.adapter.getData().get(1).getStatus() == 2);
        // After both are handled, the first tap on tv_status leaves the list empty; the second tap
        // brings them back before tv_right clears them on the server.
        click(applies.findViewById(R.id.tv_status));
        waitFor(() -> applies.actions.adapter.getData().isEmpty());
        click(applies.findViewById(R.id.tv_status));
        click(applies.findViewById(R.id.tv_right));
        waitFor(() -> server.state().familyApplies.isEmpty() && applies.actions.adapter.getData().isEmpty());
    }

    @Test
    public void membersAreSearchedManagedAndThePatriarchTransferred() {
        signIn(20003);
        FamilyMemberListActivity members = memberList(false);
        // Family 8002 lists its three members: 20003, 20004 and 20005.
        waitFor(() -> members.actions.adapter.getData().size() == 3);
        members.searchInput.setText("大海");
        click(members.findViewById(R.id.tv_search));
        waitFor(() -> members.actions.adapter.getData().size() == 1);
        // An empty search restores the full list.
        members.searchInput.setText("");
        click(members.findViewById(R.id.tv_search));
        waitFor(() -> members.actions.adapter.getData().size() == 3);
        click(members.findViewById(R.id.tv_manage));
        RecyclerView list = members.findViewById(R.id.rv_list);
        // In manage mode, row 2's action opens a menu; its first option, once confirmed, sets
        // 20005's value in familyMembers to 1.
        click(row(list, 2).findViewById(R.id.tv_action));
        click(((ViewGroup) members.actions.menu.findViewById(R.id.ll_options)).getChildAt(0));
        click(members.actions.menu.findViewById(R.id.btn_confirm));
        waitFor(() -> server.state().familyMembers.get(8002L).get(20005L) == 1);
        FamilyMemberListActivity transfer = memberList(true);
        // Transfer mode waits until the viewer's role has loaded before a row is tapped.
        waitFor(() -> transfer.actions.role != null);
        click(row(transfer.findViewById(R.id.rv_list), 1));
        // Only one option is offered in transfer mode.
        assertEquals(1, ((ViewGroup) transfer.actions.menu.findViewById(R.id.ll_options)).getChildCount());
        click(((ViewGroup) transfer.actions.menu.findViewById(R.id.ll_options)).getChildAt(0));
        click(transfer.actions.menu.findViewById(R.id.btn_confirm));
        // After the transfer is confirmed, the server holds 2 for 20003 and 0 for 20004.
        waitFor(() -> server.state().familyMembers.get(8002L).get(20003L) == 2);
        assertEquals(0, (int) server.state().familyMembers.get(8002L).get(20004L));
    }

    @Test
    public void rankListsByContributionAndGiftReceiversReturnThePick() {
        signIn(20003);
        FamilyRankListActivity rank = Robolectric.buildActivity(FamilyRankListActivity.class,
                new Intent().putExtras(FamilyRankListActivity.createArguments(8002))).setup().get();
        waitFor(() -> rank.actions.adapter.getData().size() == 3);
        // The biggest contributor, 20005, heads the rank of 8002's three members.
        assertEquals(20005, rank.actions.adapter.getItem(0).getUser().getUserId());
        FamilySendGiftUserListActivity pick = Robolectric.buildActivity(FamilySendGiftUserListActivity.class, new Intent()
                .putExtras(FamilySendGiftUserListActivity.createArguments(8002, new ArrayList<>(List.of(TUser.newInstance(20004)))))).setup().get();
        waitFor(() -> pick.actions.adapter.getData().size() == 2);
        // Tapping row 1 adds 20005, and back returns the picks as the result and finishes the
        // screen.
        click(row(pick.findViewById(R.id.rv_list), 1));
        click(pick.findViewById(R.id.tv_back));
        assertTrue(pick.isFinishing());
        ArrayList<TUser> receivers = shadowOf(pick).getResultIntent().getParcelableArrayListExtra(FamilySendGiftUserListActivity.USER_LIST_KEY);
        // The result keeps the earlier pick first and the new pick after it.
        assertEquals(20004, receivers.get(0).getUserId());
        assertEquals(20005, receivers.get(1).getUserId());
    }

    @Test
    public void aVisitorEntersTheChatAndIsListedAfterTheMembers() {
        signIn(20006);
        FamilyDetailActivity detail = detail(8002);
        // 20006 is not in 8002, so the chat opens for a visitor and the server records the visit.
        click(detail.findViewById(R.id.btn_chat));
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        next(detail, FamilyChatActivity.class);
        assertTrue(server.state().familyVisitors.get(8002L).contains(20006L));
        FamilyMemberListActivity members = memberList(false);
        // The visitor is listed fourth, after the three members, with the visitor label.
        waitFor(() -> members.actions.adapter.getData().size() == 4);
        assertEquals(20006, members.actions.adapter.getItem(3).getUser().getUserId());
        assertEquals(members.getString(R.string.app_family_visitor),
                ((TextView) row(members.findViewById(R.id.rv_list), 3).findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void settingsFollowTheRoleAskBeforeTogglingAndLeaveOnlyWhenTheServerAgrees() throws Exception {
        // SELF owns 8001, which starts public.
        FamilySettingActivity owner = settings(8001);
        // Showing the saved states fires no toggle: no dialog was asked for.
        assertTrue(owner.publicToggle.isOn() && owner.publicDialog == null);
        // Toggling asks first, so cancelling leaves the toggle on and confirming makes the family
        // private on the server.
        click(owner.publicToggle);
        click(owner.publicDialog.findViewById(R.id.btn_cancel));
        assertTrue(owner.publicToggle.isOn());
        click(owner.publicToggle);
        click(owner.publicDialog.findViewById(R.id.btn_confirm));
        waitFor(() -> !(Boolean) server.state().families.get(8001L).get("isPublic"));
        // The name screen's result carries the new name under modify_return_data, which the
        // settings send to the server.
        click(owner.nameLayout);
        Intent modify = shadowOf(owner).getNextStartedActivityForResult().intent;
        shadowOf(owner).receiveResult(modify, Activity.RESULT_OK, new Intent().putExtra("modify_return_data", "新名字"));
        waitFor(() -> "新名字".equals(server.state().families.get(8001L).get("name")));
        click(owner.nameLayout);
        modify = shadowOf(owner).getNextStartedActivityForResult().intent;
        // A name of only a space is refused with a toast, and the server keeps the previous name.
        shadowOf(owner).receiveResult(modify, Activity.RESULT_OK, new Intent().putExtra("modify_return_data", " "));
        waitFor(() -> ShadowToast.showedToast("请输入家族名称"));
        assertEquals("新名字", server.state().families.get(8001L).get("name"));

        signIn(20004);
        FamilySettingActivity admin = settings(8002);
        // 20004 administers 8002; the public setting is hidden for it, but the notice opens the
        // modify screen.
        assertEquals(View.GONE, admin.publicLayout.getVisibility());
        click(admin.noticeLayout);
        assertEquals(CommonModifyActivity.class.getName(), shadowOf(admin).getNextStartedActivityForResult().intent.getComponent().getClassName());

        signIn(20002);
        FamilySettingActivity member = settings(8001);
        // For the plain member 20002 the description is hidden, and the notice only shows a dialog
        // with a confirm button.
        assertEquals(View.GONE, member.descLayout.getVisibility());
        click(member.noticeLayout);
        AlertDialog notice = (AlertDialog) ((DialogFragment) member.getSupportFragmentManager().findFragmentByTag(FamilySettingActivity.TAG_FAMILY_NAME)).requireDialog();
        assertEquals("确定", notice.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Removing 20002 on the server first makes the quit request fail.
        server.state().familyMembers.get(8001L).remove(20002L);
        click(member.editLayout);
        click(member.quitDialog.findViewById(R.id.btn_confirm));
        // The server's refusal shows as a toast, and no screen starts.
        waitFor(() -> "不是该家族的成员".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(member).getNextStartedActivity());

        signIn(SELF);
        FamilySettingActivity dissolve = settings(8001);
        // Dissolving 8001 removes it from the server and returns to MainActivity.
        click(dissolve.dissolveLayout);
        click(dissolve.dismissDialog.findViewById(R.id.btn_confirm));
        waitFor(() -> shadowOf(dissolve).peekNextStartedActivity() != null);
        assertFalse(server.state().families.containsKey(8001L));
        next(dissolve, MainActivity.class);
        // SELF, now without a family, creates another, whose rank starts with a score of 0.
        assertEquals(0, await(AccountApi.getInstance().getFamilyRank(await(AccountApi.getInstance().createFamily("新家族", "x")).getFamilyId())).getItems().get(0).getScore());
    }

    /**
     * The family's settings, opened from its chat's more button, once they show the user's role.
     */
    private static FamilySettingActivity settings(long familyId) {
        // The title passed in is empty because only the id matters here.
        FamilyChatActivity chat = Robolectric.buildActivity(FamilyChatActivity.class,
                new Intent().putExtras(FamilyChatActivity.createArguments(familyId, ""))).setup().get();
        click(chat.findViewById(R.id.tv_more));
        FamilySettingActivity settings = next(chat, FamilySettingActivity.class);
        // One of the two layouts hides once the role is known: edit for the owner, name for a
        // member.
        waitFor(() -> settings.editLayout.getVisibility() == View.GONE || settings.nameLayout.getVisibility() == View.GONE);
        // Pops every started intent, so the tests' next reads see only screens opened from these
        // settings.
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // Forgets the screens opened before.
        }
        return settings;
    }

    /**
     * Taps the view, which opens the picture picker, and picks the picture at the path.
     */
    private static void pickPicture(Activity host, View view, String path) {
        // The permission is granted first so that tapping opens the picker without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(view);
        Intent picker = shadowOf(host).getNextStartedActivity();
        LocalMedia media = new LocalMedia();
        media.setRealPath(path);
        // The picker's result is a list of one LocalMedia under extra_result_media, holding the
        // file path.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", new ArrayList<>(List.of(media))));
    }

    private long newUser(long id) {
        // The new user is added to the server's users so that signIn can log in as it.
        ServerState.User user = new ServerState.User();
        user.userId = id;
        user.nickName = "用户" + id;
        server.state().users.put(id, user);
        return id;
    }

    private void signIn(long userId) {
        // Client and server are switched together, so requests carry the new user's login.
        UserRepository.getInstance().setCurrentUser(TUser.newInstance(userId), server.state().login(userId));
    }

    private FamilyDetailActivity detail(long familyId) {
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
                new Intent().putExtras(FamilyDetailActivity.createArguments(familyId))).setup().get();
        // Waits until the detail has loaded its family from the server.
        waitFor(() -> detail.family != null);
        return detail;
    }

    private FamilyMemberListActivity memberList(boolean transfer) {
        // Always opens family 8002; the last argument switches the list to transfer mode.
        return Robolectric.buildActivity(FamilyMemberListActivity.class,
                new Intent().putExtras(FamilyMemberListActivity.createArguments(8002, false, transfer))).setup().get();
    }

    /**
     * A tap as the user makes it; the throttle's last tap times are forgotten first.
     */
    static void click(View view) {
        // Taps that come close together would otherwise be dropped by the throttle.
        ThrottleClickListener.clickTimes.clear();
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue(view.performClick());
        // Runs the work the tap posted before the caller checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        // Idles first so the list has laid out and bound the row; a row that is not bound yet
        // fails with its position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static void waitFor(BooleanSupplier done) {
        // Polls for up to 60 seconds, idling the main looper and sleeping 5 ms so server and
        // background threads can progress, then checks once more.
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
     * The screen the activity started, which must be of the type, created as the system would.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Pops the next started intent, so calling next twice on the same screen reads two
        // different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The starting screen must still be alive, as it would remain in the back stack.
        assertFalse(from.isDestroyed());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The owner searching for another member keeps the manage button.
     */
    @Test
    public void theOwnersSearchForAnotherMemberKeepsManage() {
        // 20003 owns 8002, so narrowing the list to another member must not hide tv_manage.
        signIn(20003);
        FamilyMemberListActivity members = memberList(false);
        waitFor(() -> members.actions.adapter.getData().size() == 3);
        members.searchInput.setText("大海");
        click(members.findViewById(R.id.tv_search));
        waitFor(() -> members.actions.adapter.getData().size() == 1);
        assertEquals(View.VISIBLE, members.findViewById(R.id.tv_manage).getVisibility());
    }
}
