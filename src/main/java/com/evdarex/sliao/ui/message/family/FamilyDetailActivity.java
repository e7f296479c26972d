/*
 * Shows one family and lets the user act on it. initData reads the family id from the intent
 * extras, initView finds the views, and onStart fetches the family. bindFamily then fills the
 * views and rewires the family-bound listeners, both after that fetch and after a join reply. The
 * static on*Click handlers take the activity, and most take a family, matching what each listener
 * object is built with. The field family holds the last bound data, which the more menu reads; it
 * stays null until the first fetch succeeds.
 */
package com.evdarex.sliao.ui.message.family;

import app.navigation.ActivityRouter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.evdarex.sliao.ui.widget.ReportSharePopup;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.xiangsi.live.R;

import app.family.listeners.FamilyActions;
import app.family.listeners.FamilyDetailCallbackClickListener;
import app.family.listeners.FamilyDetailBackClick;
import app.family.listeners.FamilyDetailMoreClick;
import app.family.listeners.FamilyDetailJoinClick;
import app.family.listeners.FamilyDetailChatClick;
import app.family.listeners.FamilyDetailShareClick;
import app.family.listeners.FamilyDetailRankClick;
import app.family.listeners.FamilyDetailMemberClick;
import app.family.listeners.FamilyDetailOwnerClick;
import app.family.visitor.FamilyVisitorApi;
import app.media.ImageLoader;
import base.BaseActivity;
import chat.listener.Logger;
import manager.AccountApi;
import model.FamilyData;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

/**
 * 家族详情: a family's picture, name, description, owner and first members. A stranger applies to
 * join (or joins at once when the family needs no review) or visits its chat; the rank, the members
 * and the owner open on a tap; the more menu reports the owner or shares the family.
 */
public class FamilyDetailActivity extends BaseActivity {
    /**
     * Prefixed with the class name so it cannot clash with other extras; createArguments writes it
     * and initData reads it.
     */
    public static final String FAMILY_ID_KEY = FamilyDetailActivity.class.getName() + ".familyId";

    public long familyId;
    /**
     * Last family passed to bindFamily; null until the first fetch succeeds, which is why
     * onMoreClick checks it.
     */
    public FamilyData family;
    public ImageView avatarView;
    public TextView nameView;
    public TextView idView;
    public TextView descView;
    public ImageView ownerAvatarView;
    public TextView ownerNameView;
    public TextView memberNumView;
    public LinearLayout membersLayout;
    public Button joinButton;

    /**
     * Builds the extras that initData reads the family id from.
     */
    public static Bundle createArguments(long familyId) {
        Bundle arguments = new Bundle();
        arguments.putLong(FAMILY_ID_KEY, familyId);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_family_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // getLongExtra falls back to 0 when the extra is missing, so an intent built without
        // createArguments fetches family 0.
        familyId = getIntent().getLongExtra(FAMILY_ID_KEY, 0);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Back and more need only the activity, so they are wired here; the other buttons wait for
        // bindFamily, which has a family to give them.
        findViewById(R.id.tv_back).setOnClickListener(new FamilyDetailBackClick(this));
        findViewById(R.id.tv_more).setOnClickListener(new FamilyDetailMoreClick(this));
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        idView = findViewById(R.id.tv_id);
        descView = findViewById(R.id.tv_desc);
        ownerAvatarView = findViewById(R.id.iv_owner_avatar);
        ownerNameView = findViewById(R.id.tv_owner_name);
        memberNumView = findViewById(R.id.tv_member_num);
        membersLayout = findViewById(R.id.ll_members);
        joinButton = findViewById(R.id.btn_join);
    }

    /**
     * Loads again on every start, so coming back from the chat or the lists shows the user's place.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Disposed on ON_DESTROY rather than on stop, so a reply that arrives while the screen is
        // stopped still binds; a failure is only logged and the previous views stay.
        AccountApi.getInstance().getFamilyDetail(familyId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::bindFamily, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Needs a non-null owner, since getOwner() is read without a check; every bind overwrites the
     * field family and all listeners that carry it.
     */
    public void bindFamily(FamilyData family) {
        this.family = family;
        ImageLoader.getInstance().loadAvatar(this, family.getAvatar(), avatarView, null);
        nameView.setText(family.getName());
        idView.setText(getString(R.string.app_family_id, family.getFamilyId()));
        descView.setText(family.getDesc());
        ImageLoader.getInstance().loadAvatar(this, family.getOwner().getPortrait(), ownerAvatarView, null);
        ownerNameView.setText(family.getOwner().getNickName());
        memberNumView.setText(getString(R.string.app_family_member_num, family.getMemberCount()));
        // Clearing first keeps repeated binds (each onStart, each join) from stacking a second row
        // of member avatars.
        membersLayout.removeAllViews();
        for (FamilyData.FamilyDetailCallback member : family.getMembers()) {
            membersLayout.addView(HomeFamilyActivity.memberView(this, member, new FamilyDetailCallbackClickListener(this, member)));
        }
        // A null role means the user is not in the family, and that is the only case in which the
        // join button shows.
        joinButton.setVisibility(family.getRole() == null ? View.VISIBLE : View.GONE);
        // Once applied, the button stays visible but disabled with the applied text: role null and
        // applied true gives a visible, disabled button reading app_family_applied.
        joinButton.setEnabled(!family.isApplied());
        joinButton.setText(family.isApplied() ? R.string.app_family_applied : R.string.app_family_join);
        // Replaced on every bind, so each tap acts on the latest family and not on one from an
        // earlier load.
        joinButton.setOnClickListener(new FamilyDetailJoinClick(this, family));
        findViewById(R.id.btn_chat).setOnClickListener(new FamilyDetailChatClick(this, family));
        findViewById(R.id.tv_share).setOnClickListener(new FamilyDetailShareClick(this, family));
        findViewById(R.id.tv_rank).setOnClickListener(new FamilyDetailRankClick(this, family));
        findViewById(R.id.ll_member).setOnClickListener(new FamilyDetailMemberClick(this, family));
        findViewById(R.id.ll_owner).setOnClickListener(new FamilyDetailOwnerClick(this, family));
    }

    private void openChat(FamilyData family) {
        ActivityRouter.getInstance().openFamilyChat(this, family.getFamilyId(), family.getName());
    }

    private void share(FamilyData family) {
        // Plain-text send whose body formats the family's name and id into a string resource; the
        // chooser has no title.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.app_family_share_text, family.getName(), family.getFamilyId()));
        startActivity(Intent.createChooser(send, null));
    }

    public static void onBackClick(FamilyDetailActivity activity, View view) {
        activity.finish();
    }

    /**
     * The more menu: report the owner, or share the family.
     */
    public static void onMoreClick(FamilyDetailActivity activity, View view) {
        // Before the first bind there is no owner to report and no family to share, so the tap
        // does nothing.
        if (activity.family == null) {
            return;
        }
        ReportSharePopup popup = new ReportSharePopup(activity);
        popup.setListener(new ReportSharePopup.Listener() {
            @Override
            public void onReport(ReportSharePopup popup) {
                // Reads activity.family when the item is chosen, not when the menu opened, so a
                // bind in between changes whose owner is reported.
                ActivityRouter.getInstance().openUserReport(activity, activity.family.getOwner().getUserId());
            }

            @Override
            public void onShare(ReportSharePopup popup) {
                activity.share(activity.family);
            }
        });
        popup.show();
    }

    /**
     * Applies to join; the family answers with the user's new place (a member, or applied).
     */
    public static void onJoinClick(FamilyDetailActivity activity, FamilyData family, View view) {
        // The reply is the family as it stands after applying; bindFamily redraws the join button
        // from its role and applied flag.
        AccountApi.getInstance().applyFamily(family.getFamilyId())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(joined -> {
                    // A non-null role in the reply means the user joined at once. A null role
                    // means the application waits, so role null and applied true shows the sent
                    // toast and then a disabled button.
                    ServiceLocator.get(Logger.class).showToast(joined.getRole() != null ? R.string.app_family_join_success : R.string.app_family_apply_sent);
                    activity.bindFamily(joined);
                }, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * A member enters the chat; anyone else enters it as a visitor.
     */
    public static void onChatClick(FamilyDetailActivity activity, FamilyData family, View view) {
        // Members open the chat at once. Others are first registered as visitors, and the chat
        // opens only if that call succeeds; on failure the error is logged and nothing opens.
        if (family.getRole() != null) {
            activity.openChat(family);
            return;
        }
        FamilyVisitorApi.joinFamilyVisitor(family.getFamilyId())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(joined -> activity.openChat(family), ServiceLocator.get(Logger.class)::logException);
    }

    public static void onShareClick(FamilyDetailActivity activity, FamilyData family, View view) {
        activity.share(family);
    }

    public static void onRankClick(FamilyDetailActivity activity, FamilyData family, View view) {
        ActivityRouter.getInstance().openFamilyRankList(activity, family.getFamilyId());
    }

    public static void onMemberClick(FamilyDetailActivity activity, FamilyData family, View view) {
        // Both flags false: the member list opens neither in manage mode nor in transfer mode.
        ActivityRouter.getInstance().openFamilyMemberList(activity, family.getFamilyId(), false, false);
    }

    public static void onOwnerClick(FamilyDetailActivity activity, FamilyData family, View view) {
        FamilyActions.openUserHome(activity, family.getOwner().getUserId());
    }

    public static void onCallback(FamilyDetailActivity activity, FamilyData.FamilyDetailCallback member, View view) {
        // A tapped member avatar opens that user's home, the same way the owner row does.
        FamilyActions.openUserHome(activity, member.getUserId());
    }
}
