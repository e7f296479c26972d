/*
 * Shows and edits one family's settings for the family whose id initData reads, and
 * onSaveInstanceState keeps that id across recreation. Each onStart fetches the family through
 * getFamilyInfo. bindFamilyInfo then shows or hides rows by the caller's role, sets the toggles
 * and wires row clicks to the freshly loaded FamilyInfo. Edits take three routes: toggles and
 * confirm dialogs call updateFamily or the top-message and no-disturb endpoints; text rows open a
 * modify screen whose result returns in onActivityResult; the badge row runs the BadgePicker
 * registered in initData. Every request subscribes on the io scheduler, is bound to the activity
 * lifecycle through AutoDispose, and has its errors passed to the Logger.
 */
package com.evdarex.sliao.ui.message.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.ui.widget.IosLikeToggleButton;
import com.evdarex.sliao.util.FamilyBadgeMapper;
import com.xiangsi.live.R;

import app.family.listeners.FamilySettingAvatarClickListener;
import app.family.listeners.FamilySettingNameClickListener;
import app.family.listeners.FamilySettingNoticeClickListener;
import app.family.listeners.FamilySettingMembersClickListener;
import app.family.listeners.FamilySettingQuitClickListener;
import app.media.DensityUtils;
import app.media.ViewUtils;

import hg.PermissionHelper;

import app.navigation.ActivityRouter;

import manager.AccountApi;

import ib.BadgeData;

import ok.FamilyBadge;
import ok.FamilyInfo;

import chat.listener.Logger;
import chat.listener.StartStopListener;

import base.BaseActivity;

import result.ApiResult;

import ag.BadgePicker;
import service.ServiceLocator;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;
import com.uber.autodispose.AutoDispose;
import nm.TextInputDialogFragment;

/**
 * 家族设置界面
 */
public class FamilySettingActivity extends BaseActivity {
    /**
     * Key under which familyId travels in both the launch extras and the saved state; initData
     * reads it from whichever of the two bundles applies.
     */
    public static final String FAMILY_ID_KEY = FamilySettingActivity.class.getName() + ".familyId";

    /**
     * Prefix built from FamilyDetailActivity's class name, not this class's; TAG_FAMILY_NAME below
     * appends "family_name" to it.
     */
    public static final String FAMILY_DETAIL_PREFIX = FamilyDetailActivity.class.getName() + "_";
    /**
     * Fragment tag that showInputDialog uses to detect an input dialog that is already shown,
     * whether it holds a name or a notice.
     */
    public static final String TAG_FAMILY_NAME = FAMILY_DETAIL_PREFIX + "family_name";

    /**
     * Views bound in initView. bindFamilyInfo sets their visibility per role and assigns most row
     * clicks; only the apply row, the five toggles and the dissolve row are wired once in
     * initView.
     */
    public CustomActionBar actionBar;
    public FrameLayout applyLayout;
    public TextView applyCountText;
    public FrameLayout nameLayout;
    public FrameLayout descLayout;
    public FrameLayout badgeLayout;
    public LinearLayout noticeLayout;
    public FrameLayout publicLayout;
    public IosLikeToggleButton publicToggle;
    public FrameLayout prohibitVisitorLayout;
    public IosLikeToggleButton prohibitVisitorToggle;
    public FrameLayout noCheckJoinLayout;
    public LinearLayout topLayout;
    public FrameLayout silenceLayout;
    public IosLikeToggleButton noCheckJoinToggle;
    public IosLikeToggleButton topMessageToggle;
    public IosLikeToggleButton noDisturbToggle;
    public FrameLayout reportLayout;
    public FrameLayout transferLayout;
    public LinearLayout dissolveLayout;
    public LinearLayout editLayout;

    /**
     * Divider views, each given the same layer type and height by setupDividerLine during
     * initView.
     */
    public View lineApply;
    public View lineName;
    public View lineDesc;
    public View lineBadge;
    public View linePublic;
    public View lineShutUpVisitor;
    public View lineFreeJoin;
    public View lineQuiet;
    public View lineReport;
    public View lineTransfer;

    /**
     * Id of the family being edited, passed to every AccountApi call and routed screen. It is zero
     * if the chosen bundle lacks FAMILY_ID_KEY, because Bundle.getLong defaults to 0.
     */
    public long familyId;

    /**
     * Dialogs are built lazily on first use and reused afterwards. publicDialog and visitorDialog
     * get a fresh listener on every show, while dismissDialog and quitDialog keep the listener set
     * at creation.
     */
    public CommonWhiteDialog publicDialog;
    public CommonWhiteDialog visitorDialog;
    public CommonWhiteDialog dismissDialog;
    public CommonWhiteDialog quitDialog;

    /**
     * Builds the extras a caller passes when starting this activity; for example,
     * createArguments(42) yields a bundle whose FAMILY_ID_KEY holds 42.
     */
    public static Bundle createArguments(long familyId) {
        Bundle arguments = new Bundle();
        arguments.putLong(FAMILY_ID_KEY, familyId);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_famify_setting;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A restored state takes priority over the launch intent so the id survives recreation;
        // whichever bundle is chosen must be non-null here.
        familyId = (savedInstanceState != null ? savedInstanceState : getIntent().getExtras()).getLong(FAMILY_ID_KEY);
        //注册勋章选择的Host
        ServiceLocator.get(BadgePicker.class).register(this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        applyLayout = findViewById(R.id.fl_family_apply);
        applyCountText = findViewById(R.id.tv_apply_num);
        nameLayout = findViewById(R.id.fl_family_name);
        descLayout = findViewById(R.id.fl_family_desc);
        badgeLayout = findViewById(R.id.fl_family_badge);
        noticeLayout = findViewById(R.id.ll_family_notice);
        publicLayout = findViewById(R.id.fl_public_family);
        publicToggle = findViewById(R.id.toggle_public_family);
        prohibitVisitorLayout = findViewById(R.id.fl_prohibit_visitor_spiking);
        prohibitVisitorToggle = findViewById(R.id.toggle_prohibit_visitor_spiking);
        noCheckJoinLayout = findViewById(R.id.fl_no_check_join);
        topLayout = findViewById(R.id.ll_top);
        silenceLayout = findViewById(R.id.fl_silence);
        noCheckJoinToggle = findViewById(R.id.toggle_no_check_join);
        topMessageToggle = findViewById(R.id.toggle_top_message);
        noDisturbToggle = findViewById(R.id.toggle_no_disturb);
        reportLayout = findViewById(R.id.fl_report);
        transferLayout = findViewById(R.id.fl_exchange_patriarch);
        dissolveLayout = findViewById(R.id.ll_dissolution_family);
        editLayout = findViewById(R.id.ll_edit_family);
        lineApply = findViewById(R.id.vw_line_apply);
        lineName = findViewById(R.id.vw_line_name);
        lineDesc = findViewById(R.id.vw_line_desc);
        lineBadge = findViewById(R.id.vw_line_badge);
        linePublic = findViewById(R.id.vw_line_public);
        lineShutUpVisitor = findViewById(R.id.vw_line_shut_up_visitor);
        lineFreeJoin = findViewById(R.id.vw_line_free_join);
        lineQuiet = findViewById(R.id.vw_line_quiet);
        lineReport = findViewById(R.id.vw_line_report);
        lineTransfer = findViewById(R.id.vw_line_transfer);

        // All ten dividers get the identical software layer and height, so they all match.
        setupDividerLine(lineApply);
        setupDividerLine(lineName);
        setupDividerLine(lineDesc);
        setupDividerLine(lineBadge);
        setupDividerLine(linePublic);
        setupDividerLine(lineShutUpVisitor);
        setupDividerLine(lineFreeJoin);
        setupDividerLine(lineQuiet);
        setupDividerLine(lineReport);
        setupDividerLine(lineTransfer);

        actionBar.setStyle(getString(R.string.app_activity_family_setting));
        // Only listeners that need no FamilyInfo are set here; row listeners that capture the
        // loaded family are set in bindFamilyInfo after each load.
        applyLayout.setOnClickListener(this::onFamilyApplyListClick);
        publicToggle.setOnToggleChanged(this::confirmPublicFamily);
        prohibitVisitorToggle.setOnToggleChanged(this::confirmProhibitVisitorSpiking);
        noCheckJoinToggle.setOnToggleChanged(this::updateNoCheckJoin);
        topMessageToggle.setOnToggleChanged(this::updateTopMessage);
        noDisturbToggle.setOnToggleChanged(this::updateNoDisturb);
        dissolveLayout.setOnClickListener(this::onDismissClick);
    }

    private void onFamilyApplyListClick(View view) {
        //家族申请列表
        ActivityRouter.getInstance().openFamilyApplyList(this, familyId);
    }

    /**
     * Reached through onAvatarClick. The permission request comes first, and pickBadge runs only
     * from the PermissionHelper callback.
     */
    private void onPickBadgeClick(View view) {
        //选择徽章
        requestBadgePermission();
    }

    /**
     * Both directions ask for confirmation, with dialog text chosen by isOn. Confirm sends only
     * isPublic; cancel flips the toggle back, so switching on and then cancelling calls turnOff.
     */
    private void confirmPublicFamily(boolean isOn) {
        //设置家族公开状态
        showPublicDialog(isOn, new CommonWhiteDialog.Listener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                updateFamily(null, null, null, null, isOn, null, null);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                if (isOn)
                    publicToggle.turnOff();
                else publicToggle.turnOn();
            }
        });
    }

    /**
     * Only switching on asks for confirmation; switching off sends prohibitVisitorSpiking=false at
     * once. Cancel turns the toggle off again.
     */
    private void confirmProhibitVisitorSpiking(boolean isOn) {
        //禁止游客闲聊
        if (isOn) {
            showProhibitVisitorDialog(new CommonWhiteDialog.Listener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    updateFamily(null, null, null, null, null, true, null);
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    prohibitVisitorToggle.turnOff();
                }
            });
        } else {
            updateFamily(null, null, null, null, null, false, null);
        }
    }

    /**
     * Sent immediately with no dialog; only the last updateFamily parameter, noCheckJoin, is
     * filled.
     */
    private void updateNoCheckJoin(boolean isNoCheckJoin) {
        //免审核加入
        updateFamily(null, null, null, null, null, null, isNoCheckJoin);
    }

    /**
     * Uses its own endpoint instead of updateFamily. The emitted value is ignored and no toast is
     * shown, and the subscription is bound to ON_DESTROY.
     */
    private void updateTopMessage(boolean isTopMessage) {
        //消息置顶
        AccountApi.getInstance().setFamilyTopMessage(familyId, isTopMessage)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Functions.emptyConsumer(), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Same pattern as updateTopMessage, but through the no-disturb endpoint.
     */
    private void updateNoDisturb(boolean isNoDisturb) {
        //免打扰
        AccountApi.getInstance().setFamilyNoDisturb(familyId, isNoDisturb)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Functions.emptyConsumer(), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Opens the shared modify screen for the notice with request code 103, so the edited text
     * comes back in onActivityResult and is sent as the notice field.
     */
    private void onNoticeEditClick(FamilyInfo owner, View view) {
        ActivityRouter.getInstance().openCommonModify(this,
                12, 103,
                getString(R.string.app_room_family_notice), owner.getNotice());
    }

    /**
     * Makes the same request as onNoticeEditClick; bindFamilyInfo wires this method to the notice
     * row for role 1.
     */
    private void onNoticeEditAction(FamilyInfo family, View view) {
        ActivityRouter.getInstance().openCommonModify(this,
                12, 103,
                getString(R.string.app_room_family_notice), family.getNotice());
    }

    /**
     * Role 2 path: shows the current notice in an input dialog instead of opening the modify
     * screen.
     */
    private void onNoticeInputClick(FamilyInfo client, View view) {
        showInputDialog(client.getNotice());
    }

    /**
     * Request code 101 makes onActivityResult send the returned text as updateFamily's name
     * parameter.
     */
    private void onNameEditClick(FamilyInfo family, View view) {
        ActivityRouter.getInstance().openCommonModify(this,
                10, 101,
                getString(R.string.app_family_name), family.getName());

    }

    /**
     * Request code 102 makes onActivityResult send the returned text as the desc parameter.
     */
    private void onDescEditClick(FamilyInfo family, View view) {
        ActivityRouter.getInstance().openCommonModify(this,
                11, 102,
                getString(R.string.app_family_desc), family.getDesc());
    }

    /**
     * Reports the family owner's user id, not the family id.
     */
    private void onOwnerReportClick(FamilyInfo family, View view) {
        ActivityRouter.getInstance().openUserReport(this, family.getOwner().getUserId());
    }

    /**
     * Wired to the dissolve row in initView; dissolveFamily runs only after the dialog is
     * confirmed.
     */
    private void onDismissClick(View view) {
        showDismissDialog();
    }

    private void onQuitClick(View view) {
        showQuitDialog();
    }

    private void onMemberListClick(View view) {
        ActivityRouter.getInstance().openFamilyMemberList(this, familyId, false, true);
    }

    /**
     * pickBadge is handed to PermissionHelper as the callback, so picking starts only when the
     * helper invokes it.
     */
    public void requestBadgePermission() {
        PermissionHelper.requestPermission(this, this::pickBadge);
    }

    /**
     * The title is set once at creation. Content and listener are replaced on every call because
     * they depend on the current isOn and callback. The wrapper dismisses the dialog before
     * forwarding to the callback.
     */
    public final void showPublicDialog(boolean isOn, CommonWhiteDialog.Listener callback) {
        if (publicDialog == null) {
            publicDialog = new CommonWhiteDialog(this);
            publicDialog.setTitle(getString(R.string.app_family_public));
        }
        publicDialog.setContent(getString(isOn ? R.string.app_family_public_tip : R.string.app_family_unpublic_tip));
        publicDialog.setListener(new CommonWhiteDialog.Listener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                callback.onConfirm(dialog);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
                callback.onCancel(dialog);
            }
        });
        publicDialog.show();
    }

    /**
     * Title and content never change, so they are set only at creation. The listener is replaced
     * on every call so the newest callback receives the answer.
     */
    public final void showProhibitVisitorDialog(CommonWhiteDialog.Listener callback) {
        if (visitorDialog == null) {
            visitorDialog = new CommonWhiteDialog(this);
            visitorDialog.setTitle(getString(R.string.app_family_forbidden_visitor_chat));
            visitorDialog.setContent(getString(R.string.app_family_allow_visitor_chat));
        }
        visitorDialog.setListener(new CommonWhiteDialog.Listener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                callback.onConfirm(dialog);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
                callback.onCancel(dialog);
            }
        });
        visitorDialog.show();
    }

    /**
     * Any emitted result, successful or not, leads to the main screen; an error is only logged and
     * leaves the user on this screen.
     */
    private void onQuitFamilyResult(ApiResult apiResult) throws Exception {
        ActivityRouter.getInstance().openMain(this);
    }

    /**
     * AndroidLifecycleScopeProvider.from(this) with no event disposes at the lifecycle event that
     * mirrors the state at subscription time, not at ON_DESTROY like the load and toggle requests.
     */
    public final void quitFamily() {
        AccountApi.getInstance().quitFamily(familyId)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onQuitFamilyResult, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The tag lookup keeps a second dialog from stacking when the row is tapped again while one is
     * still shown.
     */
    public final void showInputDialog(String text) {
        if (getSupportFragmentManager().findFragmentByTag(TAG_FAMILY_NAME) == null) {
            TextInputDialogFragment dialogFragment = TextInputDialogFragment.newInstance(text);
            dialogFragment.show(getSupportFragmentManager(), TAG_FAMILY_NAME);
        }
    }

    /**
     * The loading indicator shows while the picker runs. doFinally hides it on success, error or
     * disposal, so it is never left showing.
     */
    public void pickBadge() {
        // The picker's result is turned into an Observable so doFinally and the ON_DESTROY-bound
        // AutoDispose apply to it; each emitted result goes to onBadgeUpdated.
        ServiceLocator.get(StartStopListener.class).onStart();
        ServiceLocator.get(BadgePicker.class).pickBadge(this)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .doFinally(FamilySettingActivity::startListening)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onBadgeUpdated, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Static so it can serve as the doFinally action through a method reference; it pairs with the
     * onStart call at the top of pickBadge.
     */
    public static void startListening() throws Exception {
        ServiceLocator.get(StartStopListener.class).onStop();
    }

    /**
     * A failed result is dropped silently. On success, the BadgeData is mapped to a FamilyBadge
     * and sent as the only non-null argument, in the second slot.
     */
    private void onBadgeUpdated(ApiResult<BadgeData> badgeData) throws Exception {
        if (!badgeData.isSuccess()) {
            return;
        }
        updateFamily(null, FamilyBadgeMapper.toBadge(badgeData.getData()), null, null, null, null, null);
    }

    /**
     * The listener is attached once at creation because its action never changes; confirm
     * dismisses the dialog and then calls dismissFamily.
     */
    public final void showDismissDialog() {
        if (dismissDialog == null) {
            dismissDialog = new CommonWhiteDialog(this);
            dismissDialog.setTitle(getString(R.string.app_family_dismiss));
            dismissDialog.setContent(getString(R.string.app_family_dismiss_tip));
            dismissDialog.setListener(new CommonWhiteDialog.Listener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                    dismissFamily();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        dismissDialog.show();
    }

    /**
     * Only content is set, no title. Confirm dismisses the dialog and then calls quitFamily.
     */
    public final void showQuitDialog() {
        if (quitDialog == null) {
            quitDialog = new CommonWhiteDialog(this);
            quitDialog.setContent(getString(R.string.app_family_quit_tip));
            quitDialog.setListener(new CommonWhiteDialog.Listener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                    quitFamily();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        quitDialog.show();
    }

    /**
     * Like onQuitFamilyResult, any emitted result opens the main screen.
     */
    private void onDismissFamilyResult(ApiResult apiResult) throws Exception {
        ActivityRouter.getInstance().openMain(this);
    }

    /**
     * Scoped with from(this), the same as quitFamily.
     */
    public final void dismissFamily() {
        AccountApi.getInstance().dissolveFamily(familyId)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onDismissFamilyResult, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Each caller fills exactly one slot and passes null for the rest; for example, the
     * no-check-join toggle sends (null, null, null, null, null, null, true). All arguments go on
     * to AccountApi.updateFamily with familyId first.
     */
    public final void updateFamily(String name, FamilyBadge badge, String desc, String notice, Boolean isPublic,
                              Boolean prohibitVisitorSpiking, Boolean noCheckJoin) {
        AccountApi.getInstance().updateFamily(familyId, name, badge, desc, notice, isPublic, prohibitVisitorSpiking, noCheckJoin)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(FamilySettingActivity::onUpdateSuccess, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Shows the setting-successful toast whenever the request emits, without reading apiResult.
     */
    public static void onUpdateSuccess(ApiResult apiResult) throws Exception {
        ServiceLocator.get(Logger.class).showToast(R.string.app_room_dialog_setting_successful);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A modify screen that returns without RESULT_OK sends nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The request codes match the second argument given to openCommonModify: 101 is name, 102
        // is description and 103 is notice. For example, code 102 with "Hi" in modify_return_data
        // calls updateFamily(null, null, "Hi", null, null, null, null); any other code is ignored.
        switch (requestCode) {
            case 101:
                if (data != null) {
                    updateFamily(data.getStringExtra("modify_return_data"), null, null, null, null, null, null);
                }
                break;
            case 102:
                if (data != null) {
                    updateFamily(null, null, data.getStringExtra("modify_return_data"), null, null, null, null);
                }
                break;
            case 103:
                if (data != null) {
                    updateFamily(null, null, null, data.getStringExtra("modify_return_data"), null, null, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with initData, which prefers this saved value over the intent extras.
        outState.putLong(FAMILY_ID_KEY, familyId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads every time the activity becomes visible, so rows and toggles reflect the fetched
        // state after returning from another screen.
        loadFamilyInfo();
    }

    /**
     * Gives the line a software layer and a height one pixel under 53dp as converted by
     * DensityUtils; a conversion of 106 px, for instance, yields 105 px.
     */
    public final void setupDividerLine(View line) {
        ViewUtils.setLayerType(line, View.LAYER_TYPE_SOFTWARE);
        int height = DensityUtils.dp2px(53.f) - 1;
        ViewUtils.setHeight(line, height);
    }

    public final void loadFamilyInfo() {
        AccountApi.getInstance().getFamilyInfo(familyId)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::bindFamilyInfo, ServiceLocator.get(Logger.class)::logException);
    }

    private void bindFamilyInfo(FamilyInfo family) throws Exception {
        // A null role closes the screen without binding anything.
        if (family.getRole() == null) {
            finish();
            return;
        }
        // role: 0 owner, 1 admin, 2 member
        switch (family.getRole()) {
            // The owner sees every row except the edit row, and its notice row gets a
            // FamilySettingNoticeClickListener.
            case 0:
                applyLayout.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.VISIBLE);
                descLayout.setVisibility(View.VISIBLE);
                badgeLayout.setVisibility(View.VISIBLE);
                noticeLayout.setVisibility(View.VISIBLE);
                publicLayout.setVisibility(View.VISIBLE);
                prohibitVisitorLayout.setVisibility(View.VISIBLE);
                noCheckJoinLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                silenceLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.VISIBLE);
                transferLayout.setVisibility(View.VISIBLE);
                dissolveLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
                noticeLayout.setOnClickListener(new FamilySettingNoticeClickListener(this, family));
                break;
            // Role 1 keeps the apply, description, notice and no-check-join rows, loses name,
            // badge, public, visitor, transfer and dissolve, and gains the edit row.
            case 1:
                applyLayout.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.GONE);
                descLayout.setVisibility(View.VISIBLE);
                badgeLayout.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.VISIBLE);
                publicLayout.setVisibility(View.GONE);
                prohibitVisitorLayout.setVisibility(View.GONE);
                noCheckJoinLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                silenceLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.VISIBLE);
                transferLayout.setVisibility(View.GONE);
                dissolveLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                noticeLayout.setOnClickListener(view -> onNoticeEditAction(family, view));
                break;
            // Role 2 keeps only the notice, top, silence, report and edit rows, and its notice row
            // opens the input dialog.
            case 2:
                applyLayout.setVisibility(View.GONE);
                nameLayout.setVisibility(View.GONE);
                descLayout.setVisibility(View.GONE);
                badgeLayout.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.VISIBLE);
                publicLayout.setVisibility(View.GONE);
                prohibitVisitorLayout.setVisibility(View.GONE);
                noCheckJoinLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                silenceLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.VISIBLE);
                transferLayout.setVisibility(View.GONE);
                dissolveLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                noticeLayout.setOnClickListener(view -> onNoticeInputClick(family, view));
                break;
            // Any other role leaves visibility and the notice listener unchanged, yet the code
            // below still binds the count, toggles and listeners.
            default:
                break;
        }
        // Counts above 99 are capped in the text, so 150 shows "99+" and 7 shows "7"; a count of 0
        // hides the badge.
        applyCountText.setText(family.getApplyCount() > 99 ? "99+" : String.valueOf(family.getApplyCount()));
        applyCountText.setVisibility(family.getApplyCount() > 0 ? View.VISIBLE : View.GONE);

        // Each of the five toggles is set from the loaded FamilyInfo on every load.
        if (family.isPublic())
            publicToggle.turnOn();
        else publicToggle.turnOff();

        if (family.isNoCheckJoin())
            noCheckJoinToggle.turnOn();
        else noCheckJoinToggle.turnOff();

        if (family.isProhibitVisitorSpiking())
            prohibitVisitorToggle.turnOn();
        else prohibitVisitorToggle.turnOff();

        if (family.isNoDisturb())
            noDisturbToggle.turnOn();
        else noDisturbToggle.turnOff();

        if (family.isTopMessage())
            topMessageToggle.turnOn();
        else topMessageToggle.turnOff();

        // These listeners are reassigned on each load so they capture the latest FamilyInfo, and
        // they are set even on rows the role hides.
        nameLayout.setOnClickListener(new FamilySettingNameClickListener(this, family));
        badgeLayout.setOnClickListener(new FamilySettingAvatarClickListener(this, family));
        transferLayout.setOnClickListener(new FamilySettingMembersClickListener(this, family));
        editLayout.setOnClickListener(new FamilySettingQuitClickListener(this, family));
        descLayout.setOnClickListener(view -> onDescEditClick(family, view));
        reportLayout.setOnClickListener(view -> onOwnerReportClick(family, view));
    }

    /**
     * The badge (the family's picture) row.
     */
    public static void onAvatarClick(FamilySettingActivity activity, FamilyInfo family, View view) {
        // Static bridge that takes the activity explicitly; only view is passed on and family goes
        // unused.
        activity.onPickBadgeClick(view);
    }

    /**
     * Forwards to onNameEditClick, which opens the modify screen with request code 101.
     */
    public static void onNameClick(FamilySettingActivity activity, FamilyInfo family, View view) {
        activity.onNameEditClick(family, view);
    }

    /**
     * The owner's notice row.
     */
    public static void onNoticeClick(FamilySettingActivity activity, FamilyInfo family, View view) {
        // Forwards to onNoticeEditClick, which uses request code 103.
        activity.onNoticeEditClick(family, view);
    }

    /**
     * The transfer row: the members to hand the patriarch's place to.
     */
    public static void onMembersClick(FamilySettingActivity activity, FamilyInfo family, View view) {
        // Opens the family member list; family goes unused because familyId is read from the
        // activity.
        activity.onMemberListClick(view);
    }

    public static void onQuitClick(FamilySettingActivity activity, FamilyInfo family, View view) {
        // Forwards to the instance onQuitClick, which shows the quit confirmation dialog.
        activity.onQuitClick(view);
    }
}
