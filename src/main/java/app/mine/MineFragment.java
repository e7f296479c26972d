/*
 * Builds the profile ("mine") screen. On the first resume it looks up the layout's views, wires
 * most of them to a throttled click handler that routes by view id, and fills them from the
 * current user, VIP info and new-visitor count. RxJava streams from UserRepository and AccountApi
 * keep the follow counts, task red packet and online status current; AutoDispose binds them to the
 * fragment's lifecycle. EventBus main-thread events push user, VIP and visitor changes. Online
 * status goes through loadOnlineState, and an offline result leads to refreshProfile, which
 * queries again with a loading indicator. Event-bus registration happens at the end of initViews,
 * after every view field is set.
 */
package app.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import base.BaseFragment;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.online.common.beans.StateBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusInfoBean;
import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;
import com.evdarex.sliao.ui.mine.FansFollowActivity;
import com.evdarex.sliao.ui.mine.widget.ExchangeCardGiftBagDialog;
import com.evdarex.sliao.ui.mine.widget.ExchangeCardGiftBagSuccessDialog;
import com.evdarex.sliao.ui.mine.widget.HeaderEditTipDialog;
import com.evdarex.sliao.util.LevelIcons;
import com.evdarex.sliao.util.MessageItemHandler;
import com.xiangsi.live.R;

import chat.listener.StartStopListener;
import io.reactivex.internal.functions.Functions;

import app.media.ClickThrottleHelper;
import app.media.ImageLoader;
import app.media.ThrottleClickListener;

import events.EventCenter;

import notice.TipInfo;
import tip.HeaderTipData;

import java.util.Collections;
import java.util.HashMap;

import manager.AccountApi;
import manager.ConfigManager;
import manager.ConversationManager;
import manager.UserRepository;

import app.navigation.ActivityRouter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.NewVisitorNumChangedEvent;
import app.model.holder.SelfUserInfoChangedEvent;
import app.model.holder.VipChangedEvent;

import app.chat.listeners.GestureCallback;
import gesture.SwipeGestureListener;

import service.ServiceLocator;
import chat.listener.Logger;
import modules.AudioResourceChecker;
import permission2.PermissionApi;
import permission2.PermissionRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.uber.autodispose.AutoDispose;
import online.OnlineStateApi;
import app.format.StringFormatter;

/**
 * The fragment is its own ThrottleClickListener. onClick hands each click to ClickThrottleHelper,
 * and onThrottleClick holds the dispatch by view id.
 */
public class MineFragment extends BaseFragment implements ThrottleClickListener {
    /**
     * The gesture callback is stored before the fragment is attached. initViews later forwards
     * swipe start and end from the scroll view to it.
     */
    public static MineFragment newInstance(GestureCallback listener) {
        MineFragment mineFg = new MineFragment();
        mineFg.setListener(listener);
        return mineFg;
    }

    public FrameLayout userInfoLayout;
    public LinearLayout customerLayout;
    public LinearLayout matchRecordLayout;
    public LinearLayout incomeLayout;
    public LinearLayout knapsackLayout;
    public LinearLayout gradeLayout;
    public LinearLayout authenticationLayout;
    public LinearLayout taskLayout;
    public LinearLayout inviteLayout;
    public LinearLayout giftExchangeLayout;
    public LinearLayout rechargeLayout;
    public LinearLayout shareAppLayout;
    public LinearLayout guardLayout;
    public LinearLayout settingLayout;
    public LinearLayout visitorLayout;
    public ImageView avatarView;
    public ImageView wealthLevelView;
    public ImageView charmLevelView;
    public ImageView vipTagView;
    public ImageView onlineStatusView;
    public TextView nicknameView;
    public TextView fansNumView;
    public TextView focusNumView;
    public TextView taskRedPacketView;
    public TextView vipTagText;
    public TextView blockButton;
    public TextView userIdView;
    public ConstraintLayout vipLayout;
    public ConstraintLayout onlineCustomerLayout;
    public View redDotView;
    public View visitorDotView;
    /**
     * Guards initViews so it runs once per fragment view. onDestroyView resets it, so a recreated
     * view gets its lookups and listeners again.
     */
    public boolean viewsInitialized = false;
    public boolean loaded = false;
    /**
     * Wall-clock milliseconds of the last online-state query that completed, or 0 if none has.
     * refreshIfStale compares against it.
     */
    public long lastRefreshTime = 0;
    /**
     * May be null. The forwarding callback built in initViews checks it on every swipe event.
     */
    public GestureCallback listener;

    /**
     * Returns the detector's own result, so the scroll view's touch listener consumes an event
     * only when the detector reports it handled.
     */
    public static boolean onScrollTouch(GestureDetector detector, View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Bound to the ll_recharge row in initViews, and it opens the greet settings page. The
     * ll_my_recharge row opens the recharge page through onThrottleClick instead.
     */
    private void onRechargeClick(View v) {
        ActivityRouter.getInstance().openGreetSetting(getActivity());
    }

    /**
     * Receives the combined result of the camera, storage and microphone request. On denial
     * nothing is opened and no message is shown.
     */
    private void openVideoPage(Boolean granted) throws Exception {
        if (granted) {
            ActivityRouter.getInstance().openFUChatEntry(getActivity());
        }
    }

    /**
     * Used as the error consumer of the welfare switch request in updateUserInfo. A failed request
     * leaves the share row, label and invite listener as they were.
     */
    public static void ignoreError(Throwable e) throws Exception {
        // Errors of the welfare switch request are ignored
    }

    /**
     * The permission request is made only when AudioResourceChecker reports ready; otherwise a
     * toast is shown. The request is disposed at ON_DESTROY, so a late grant cannot open the video
     * page for a destroyed fragment.
     */
    private void onVideoClick(final View videoView) {
        if (ServiceLocator.get(AudioResourceChecker.class).isReady()) {
            ServiceLocator.get(PermissionApi.class)
                    .requestPermissions("CAMERA", "STORAGE", "MICROPHONE")
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::openVideoPage, ServiceLocator.get(Logger.class)::logException);
        } else {
            ServiceLocator.get(Logger.class).showToast(R.string.app_common_video_module_not_init);
        }
    }

    /**
     * Called on every onResume. Because the scope comes from a resume, AutoDispose ends these
     * subscriptions at the matching onPause, so each resume starts a fresh set of four without
     * piling up.
     */
    public final void subscribeUserData() {
        // Each current-user emission goes to refreshIfStale, which queries online status without
        // the loading indicator only when the last query is older than 30 seconds.
        UserRepository.getInstance().observeCurrentUser()
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::refreshIfStale, ServiceLocator.get(Logger.class)::logException);
        // Emitted values are dropped by an empty consumer; only errors are logged.
        UserRepository.getInstance().observeSelfUserRefresh()
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(Functions.emptyConsumer(), ServiceLocator.get(Logger.class)::logException);
        UserRepository.getInstance().observeFocusInfo()
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::updateFollowCounts, ServiceLocator.get(Logger.class)::logException);
        // Emits whether the task red-packet badge should show.
        AccountApi.getInstance().watchTaskRedPacket()
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::updateTaskRedPacket, ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * The feature is closed only when the "switch" value's string does not parse as true.
     * Boolean.parseBoolean is case-insensitive, so "TRUE" keeps it open, while "false", "0" or
     * "yes" close it. A null config or missing key changes nothing.
     */
    private void applyWelfareSwitch(TextView labelView, HashMap config) throws Exception {
        if (config != null) {
            Object value = config.get("switch");
            if (value != null) {
                try {
                    Boolean open = Boolean.parseBoolean(value.toString());
                    if (!open) {
                        shareAppLayout.setVisibility(View.GONE);
                        labelView.setText("福利中心");
                        // Replaces the fragment listener set in initViews, so invite taps stop
                        // reaching openUserShare and only log a debug message.
                        inviteLayout.setOnClickListener(new ThrottleClickListener() {
                            @Override
                            public void onThrottleClick(View v) {
                                ServiceLocator.get(Logger.class).debug("尚未开放~");
                            }
                        });
                    }
                } catch (Exception ex) {
                    // 忽略
                }
            }
        }
    }

    /**
     * A null user returns at once and leaves every view as it was. Gender 0 shows the invite row
     * and hides the VIP card and share row; any other gender shows the reverse.
     */
    public final void updateUserInfo(TUser user) {
        if (user == null) {
            return;
        }
        // The recharge row shows only when both conditions hold: gender 0 and a real person.
        // Either one failing hides it.
        if (user.getGender() == 0 && user.getIsRealPerson()) {
            findViewById(R.id.ll_recharge).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_recharge).setVisibility(View.GONE);
        }
        if (user.getGender() == 0) {
            vipLayout.setVisibility(View.GONE);
            inviteLayout.setVisibility(View.VISIBLE);
            shareAppLayout.setVisibility(View.GONE);
            // The cast requires taskLayout's parent to be a ConstraintLayout. The task row is
            // re-anchored below whichever of the invite row or VIP card is visible in this branch.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) taskLayout.getLayoutParams();
            params.topToBottom = R.id.ll_my_invite;
            taskLayout.setLayoutParams(params);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            inviteLayout.setVisibility(View.GONE);
            shareAppLayout.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) taskLayout.getLayoutParams();
            params.topToBottom = R.id.cl_vip;
            taskLayout.setLayoutParams(params);
        }
        // The yqzq label is captured here and relabeled by applyWelfareSwitch if the switch is
        // closed.
        TextView labelView = (TextView) findViewById(R.id.yqzq);
        // The switch is fetched again on every call. It is scoped to the hosting activity's
        // lifecycle rather than the fragment's, and both callbacks run on the main thread because
        // they touch views.
        ConversationManager.getInstance().getWelfareSwitch()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity())))
                .subscribe(config -> applyWelfareSwitch(labelView, config), e -> ignoreError(e));
        ImageLoader.getInstance().loadAvatar(requireContext(), user.getPortrait(), avatarView, null);
        nicknameView.setText(user.getNickName());
        // LevelIcons maps the wealth level and charm level to icon sources, which ImageLoader then
        // loads into the two level views.
        ImageLoader.getInstance().loadImage(requireContext(), LevelIcons.getInstance().wealthIcon(user.getLevel()), wealthLevelView, null);
        ImageLoader.getInstance().loadImage(requireContext(), LevelIcons.getInstance().charmIcon(user.getCharmLvl()), charmLevelView, null);
    }

    /**
     * Acts only for a user whose gender is not 0; for gender 0 or no user the tag stays as it was.
     * Both times come from ConfigManager's server clock, not the device clock.
     */
    public final void updateVipTag(InfoBean vipInfo) {
        TUser user = UserRepository.getInstance().getCurrentUser();
        if (user != null && user.getGender() != 0) {
            if (vipInfo != null && vipInfo.getVip() != 0 && vipInfo.getExpireTime() > ConfigManager.getInstance().getServerTime()) {
                long remaining = vipInfo.getExpireTime() - ConfigManager.getInstance().getServerTime();
                // The threshold is 7*24*60*60*1000 = 604,800,000 ms, so both times must be in
                // milliseconds. For example, an expiry 3 days ahead leaves 259,200,000 ms, which
                // shows the will-expire tag. An expiry 10 days ahead leaves 864,000,000 ms, which
                // shows the discount tag.
                if (remaining <= 7 * 24 * 60 * 60 * 1000L) {
                    ImageLoader.getInstance().loadImage(requireActivity(), R.mipmap.app_mine_vip_tag_bg_00, vipTagView, null);
                    vipTagText.setTextColor(0xFFBE7B36);
                    vipTagText.setText(R.string.app_mine_vip_tag_will_expire);
                } else {
                    ImageLoader.getInstance().loadImage(requireActivity(), R.mipmap.app_mine_vip_tag_bg_01, vipTagView, null);
                    vipTagText.setTextColor(0xFFF8E9B3);
                    vipTagText.setText(R.string.app_mine_vip_tag_discount);
                }
            } else {
                ImageLoader.getInstance().loadImage(requireActivity(), R.mipmap.app_mine_vip_tag_bg_01, vipTagView, null);
                vipTagText.setTextColor(0xFFF8E9B3);
                vipTagText.setText(R.string.app_mine_vip_tag_no_vip);
            }
        }
    }

    /**
     * A new dialog is built on each tap. Its close callback does nothing.
     */
    public final void showExchangeDialog() {
        ExchangeCardGiftBagDialog dialog = new ExchangeCardGiftBagDialog(requireActivity());
        dialog.setOnExchangeListener(new ExchangeCardGiftBagDialog.OnExchangeListener() {
            @Override
            public void onExchanged(int giftBagType, String message) {
                TUser user = UserRepository.getInstance().getCurrentUser();
                // A novice bag (type 0) redeemed by a gender-0 user gets a toast instead of the
                // success dialog. Every other combination, including a null current user, shows
                // the success dialog.
                if (giftBagType == 0 && user != null && user.getGender() == 0) {
                    ServiceLocator.get(Logger.class).showToast(R.string.app_mine_task_female_new_user);
                } else {
                    showExchangeSuccess(giftBagType, message);
                }
            }

            @Override
            public void onClosed() {
            }
        });
        dialog.show();
    }

    public final void showExchangeSuccess(int giftBagType, String message) {
        // Type 0 gets the novice title; any other type gets the welfare title.
        String titleText = getString(
                giftBagType == 0
                        ? R.string.app_exchange_novice
                        : R.string.app_exchange_welfare);
        new ExchangeCardGiftBagSuccessDialog(requireActivity(), titleText, message).show();
    }

    /**
     * On grant, EventCenter is notified before the authentication page opens. On denial, the
     * message goes to Logger.error.
     */
    private void onAuthPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            EventCenter.getInstance().notifyChange();
            ActivityRouter.getInstance().openMyAuthentication(requireActivity());
        } else {
            ServiceLocator.get(Logger.class).error("请赋予权限才可继续操作哦~");
        }
    }

    /**
     * A null userId resolves to the current user; with no user it returns before touching the ID
     * text or the loader. The ID text is set before the request, so it shows even if the query
     * fails.
     */
    public final void loadOnlineState(Long userId, boolean showLoading) {
        if (userId == null) {
            TUser user = UserRepository.getInstance().getCurrentUser();
            if (user == null) {
                return;
            }
            userId = user.getUserId();
        }
        // The loader is started only for showLoading calls and stopped on error or completion (in
        // recordRefreshTime).
        if (showLoading) {
            ServiceLocator.get(StartStopListener.class).onStart();
        }
        userIdView.setText("ID:" + userId);
        // The effectively final copy is needed because the lambda below cannot capture the
        // reassigned parameter.
        final Long resolvedUserId = userId;
        OnlineStateApi.fetchOnlineStates(Collections.singletonList(userId))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> {
                    if (showLoading) {
                        ServiceLocator.get(StartStopListener.class).onStop();
                    }
                })
                .doOnComplete(() -> recordRefreshTime(showLoading))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(state -> updateOnlineStatus(resolvedUserId, state, showLoading), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * Each count is inserted into a localized template through StringFormatter.
     */
    private void updateFollowCounts(FocusInfoBean focusInfo) throws Exception {
        fansNumView.setText(StringFormatter.format(getString(R.string.app_fans_follow_fans_value), focusInfo.getFansNum()));
        focusNumView.setText(StringFormatter.format(getString(R.string.app_fans_follow_follow_value), focusInfo.getFocusNum()));
    }

    private void updateTaskRedPacket(Boolean visible) throws Exception {
        taskRedPacketView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Values of the red-packet state request are discarded. Its completion calls
     * refreshSelfStatus, which queries the current user's online state with the loading indicator.
     */
    public final void refreshProfile() {
        ConversationManager.getInstance().getRedPacketState()
                .doOnComplete(this::refreshSelfStatus)
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(Functions.emptyConsumer(), ServiceLocator.get(Logger.class)::logException);
    }

    /**
     * A 30-second window. With lastRefreshTime at t, an emission at t+20s does nothing and one at
     * t+31s queries. A value of 0 always queries.
     */
    private void refreshIfStale(TUser user) throws Exception {
        if (lastRefreshTime == 0 || System.currentTimeMillis() - lastRefreshTime > 30_000) {
            loadOnlineState(user.getUserId(), false);
        }
    }

    /**
     * Scans every returned entry and uses Long.equals, so only entries carrying the same boxed id
     * match. Entries for other users are ignored, and no match leaves the icon unchanged.
     */
    private void updateOnlineStatus(Long queriedUserId, StateBean onlineState, boolean showLoading) throws Exception {
        for (StateBean.OnlineBean entry : onlineState.getOnlines()) {
            if (queriedUserId.equals(entry.getUserId())) {
                if (entry.getOnline()) {
                    onlineStatusView.setImageResource(R.mipmap.app_ic_online);
                } else {
                    onlineStatusView.setImageResource(R.mipmap.app_ic_offline);
                    // An offline result calls refreshProfile, which queries again with the loading
                    // indicator once the red-packet state completes. That query's offline result
                    // only sets the icon.
                    if (!showLoading) {
                        refreshProfile();
                    }
                }
            }
        }
    }

    /**
     * Passing null makes loadOnlineState use the current user, and true turns on the loading
     * indicator.
     */
    private void refreshSelfStatus() throws Exception {
        loadOnlineState(null, true);
    }

    /**
     * Stops the loader only when this query started it, pairing with the onStart call in
     * loadOnlineState.
     */
    private void recordRefreshTime(boolean showLoading) throws Exception {
        lastRefreshTime = System.currentTimeMillis();
        if (showLoading) {
            ServiceLocator.get(StartStopListener.class).onStop();
        }
    }

    /**
     * Any count of 0 or below hides the dot.
     */
    public final void updateVisitorPot(int visitorCount) {
        visitorDotView.setVisibility(visitorCount > 0 ? View.VISIBLE : View.GONE);
    }

    private void onHeaderTipConfirm() {
        ActivityRouter.getInstance().openEditInformation(requireActivity());
    }

    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    /**
     * A new dialog is built on each call. onResume calls this on every resume while AccountApi
     * still returns tip info.
     */
    public final void showHeaderEditTip(HeaderTipData tipData) {
        HeaderEditTipDialog dialog = new HeaderEditTipDialog(requireActivity(), tipData);
        dialog.setOnConfirmListener(this::onHeaderTipConfirm);
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_mine;
    }

    @Override
    public View getStatusBarView() {
        return findViewById(R.id.vw_status);
    }

    /**
     * Runs once per fragment view from onResume. The field lookups come before updateVisitorPot,
     * updateUserInfo, updateVipTag and event registration, because all of them dereference these
     * fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        setStatusBarEnabled(true);
        Context mContext = requireContext();
        // The forwarding callback reads the listener field on every event, so a setListener call
        // after initViews still takes effect.
        GestureDetector detector = new GestureDetector(mContext, new SwipeGestureListener(new GestureCallback() {
            @Override
            public void onSwipeEnd() {
                if (listener != null) listener.onSwipeEnd();
            }

            @Override
            public void onSwipeStart() {
                if (listener != null) listener.onSwipeStart();
            }
        }));
        findViewById(R.id.ssl_scroll).setOnTouchListener((v, event) -> onScrollTouch(detector, v, event));
        this.userInfoLayout = (FrameLayout) this.findViewById(R.id.fl_user_info);
        this.shareAppLayout = (LinearLayout) this.findViewById(R.id.ll_share_app);
        this.incomeLayout = (LinearLayout) this.findViewById(R.id.ll_my_income);
        this.userIdView = (TextView) this.findViewById(R.id.tv_1);
        this.knapsackLayout = (LinearLayout) this.findViewById(R.id.ll_my_knapsack);
        this.rechargeLayout = (LinearLayout) this.findViewById(R.id.ll_my_recharge);
        this.taskLayout = (LinearLayout) this.findViewById(R.id.ll_my_task);
        this.gradeLayout = (LinearLayout) this.findViewById(R.id.ll_my_grade);
        this.authenticationLayout = (LinearLayout) this.findViewById(R.id.ll_authentication);
        this.vipLayout = (ConstraintLayout) this.findViewById(R.id.cl_vip);
        this.vipTagView = (ImageView) this.findViewById(R.id.iv_vip_tag);
        this.vipTagText = (TextView) this.findViewById(R.id.tv_vip_tag);
        this.inviteLayout = (LinearLayout) this.findViewById(R.id.ll_my_invite);
        this.settingLayout = (LinearLayout) this.findViewById(R.id.ll_setting);
        this.visitorLayout = (LinearLayout) this.findViewById(R.id.ll_visitor);
        // The visitor row uses its own throttled listener. It opens the visitor list, then marks
        // visitors read in a request scoped to the activity's ON_DESTROY, so the request outlives
        // this fragment's own lifecycle.
        this.visitorLayout.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View xv) {
                ActivityRouter.getInstance().openMyVisitorList(requireActivity());
                AccountApi.getInstance().markVisitorsRead()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
                        .subscribe(Functions.emptyConsumer(), ServiceLocator.get(Logger.class)::logException);
            }
        });
        this.visitorDotView = this.findViewById(R.id.vw_visitor_pot);
        this.avatarView = (ImageView) this.findViewById(R.id.iv_avatar);
        this.nicknameView = (TextView) this.findViewById(R.id.tv_nickname);
        this.onlineStatusView = (ImageView) this.findViewById(R.id.tv_online_status);
        this.wealthLevelView = (ImageView) this.findViewById(R.id.iv_wealth_level);
        this.charmLevelView = (ImageView) this.findViewById(R.id.iv_charmc_level);
        this.fansNumView = (TextView) this.findViewById(R.id.tv_fans_num);
        this.focusNumView = (TextView) this.findViewById(R.id.tv_focus_num);
        this.blockButton = (TextView) this.findViewById(R.id.tv_block_btn);
        this.matchRecordLayout = (LinearLayout) this.findViewById(R.id.ll_match_record);
        this.customerLayout = (LinearLayout) this.findViewById(R.id.ll_customer);
        this.giftExchangeLayout = (LinearLayout) this.findViewById(R.id.ll_my_gift_exchange);
        this.guardLayout = (LinearLayout) this.findViewById(R.id.ll_my_guard);
        this.taskRedPacketView = (TextView) this.findViewById(R.id.tv_task_red_packet);
        this.onlineCustomerLayout = (ConstraintLayout) this.findViewById(R.id.cl_online_customer);
        this.redDotView = this.findViewById(R.id.vw_red_dot);
        // The views registered with the fragment itself reach onThrottleClick through onClick. The
        // visitor row, ll_recharge and ll_my have their own listeners.
        this.userInfoLayout.setOnClickListener(this);
        this.fansNumView.setOnClickListener(this);
        this.focusNumView.setOnClickListener(this);
        this.incomeLayout.setOnClickListener(this);
        this.knapsackLayout.setOnClickListener(this);
        this.gradeLayout.setOnClickListener(this);
        this.authenticationLayout.setOnClickListener(this);
        this.settingLayout.setOnClickListener(this);
        this.matchRecordLayout.setOnClickListener(this);
        this.customerLayout.setOnClickListener(this);
        this.taskLayout.setOnClickListener(this);
        this.vipLayout.setOnClickListener(this);
        this.inviteLayout.setOnClickListener(this);
        this.giftExchangeLayout.setOnClickListener(this);
        this.onlineCustomerLayout.setOnClickListener(this);
        this.rechargeLayout.setOnClickListener(this);
        this.guardLayout.setOnClickListener(this);
        this.wealthLevelView.setOnClickListener(this);
        this.charmLevelView.setOnClickListener(this);
        this.shareAppLayout.setOnClickListener(this);
        this.onlineStatusView.setOnClickListener(this);
        // Fills the views from cached values once, before any change event arrives.
        this.updateVisitorPot(AccountApi.getInstance().getNewVisitorNum());
        this.updateUserInfo(UserRepository.getInstance().getCurrentUser());
        this.updateVipTag(UserRepository.getInstance().getVip());
        // Registered only after every view field is assigned, so main-thread events never see them
        // unset. Unregistered in onDestroyView. AccountApi's bus is this same bus.
        UserRepository.getInstance().getEventBus().register(this);
        // Here a null current user hides the recharge row, whereas updateUserInfo returns early on
        // null and leaves the row untouched.
        TUser user = UserRepository.getInstance().getCurrentUser();
        if (user != null && user.getGender() == 0 && user.getIsRealPerson()) {
            findViewById(R.id.ll_recharge).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_recharge).setVisibility(View.GONE);
        }
        // These two rows use plain lambdas, so their clicks are not throttled. ll_my starts the
        // video flow through onVideoClick.
        findViewById(R.id.ll_recharge).setOnClickListener(v -> onRechargeClick(v));
        findViewById(R.id.ll_my).setOnClickListener(v -> onVideoClick(v));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserRepository.getInstance().getEventBus().unregister(this);
        viewsInitialized = false;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onThrottleClick(View view) {
        if (view.getId() != R.id.fl_user_info) {
            if (view.getId() == R.id.tv_fans_num) {
                ActivityRouter.getInstance().openFansFollow(getActivity(), FansFollowActivity.TAB_FANS);
            } else if (view.getId() != R.id.tv_focus_num) {
                if (view.getId() == R.id.ll_match_record) {
                    TUser user = UserRepository.getInstance().getCurrentUser();
                    // Match records need the gender, so without a current user the tap does
                    // nothing.
                    if (user == null) {
                        return;
                    }
                    ActivityRouter.getInstance().openMatchRecord(getActivity(), user.getGender());
                } else if (view.getId() == R.id.ll_my_income) {
                    ActivityRouter.getInstance().openMyIncome(getActivity());
                } else if (view.getId() == R.id.ll_my_knapsack) {
                    ActivityRouter.getInstance().openMyBackpack(getActivity());
                } else if (view.getId() == R.id.ll_my_task) {
                    ActivityRouter.getInstance().openUserTask(requireActivity());
                } else if (view.getId() == R.id.ll_my_grade) {
                    ActivityRouter.getInstance().openMyLevel(getActivity(), 1);
                } else if (view.getId() == R.id.ll_authentication) {
                    ServiceLocator.get(PermissionApi.class)
                            .requestPermissionRequests(new PermissionRequest("PHONE", false, false))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(this::onAuthPermissionResult, Throwable::printStackTrace);
                } else if (view.getId() == R.id.ll_customer) {
                    ActivityRouter.getInstance().openWebPage(this.requireActivity(), ConfigManager.getInstance().getHelpConfig().getData().getHelpUrl(), getString(R.string.app_mine_customer));
                } else if (view.getId() == R.id.ll_setting) {
                    ActivityRouter.getInstance().openSettings(getActivity());
                } else if (view.getId() == R.id.cl_vip) {
                    ActivityRouter.getInstance().openMyVip(requireActivity());
                } else if (view.getId() == R.id.ll_my_invite) {
                    ActivityRouter.getInstance().openUserShare(requireActivity());
                } else if (view.getId() == R.id.ll_my_gift_exchange) {
                    this.showExchangeDialog();
                } else if (view.getId() == R.id.cl_online_customer) {
                    MessageItemHandler.getInstance().openCustomerService(requireActivity(), null);
                } else if (view.getId() == R.id.ll_my_recharge) {
                    ActivityRouter.getInstance().openRecharge(requireActivity(), null);
                } else if (view.getId() == R.id.iv_wealth_level) {
                    ActivityRouter.getInstance().openMyLevel(getActivity(), 0);
                } else if (view.getId() == R.id.iv_charmc_level) {
                    ActivityRouter.getInstance().openMyLevel(getActivity(), 1);
                } else if (view.getId() == R.id.ll_share_app) {
                    ActivityRouter.getInstance().openUserShare(requireActivity());
                } else if (view.getId() == R.id.ll_my_guard) {
                    ActivityRouter.getInstance().openGuardian(requireActivity());
                } else if (view.getId() == R.id.tv_online_status) {
                    // A tap on the online icon runs the full refresh with the loading indicator.
                    this.refreshProfile();
                }
            } else {
                ActivityRouter.getInstance().openFansFollow(getActivity(), FansFollowActivity.TAB_FOLLOW);
            }
        } else {
            TUser user = UserRepository.getInstance().getCurrentUser();
            if (user == null) {
                return;
            }
            ActivityRouter.getInstance().openUserHomeChecked(getActivity(), user.getUserId());
        }
    }

    @Override
    public void onResume() {
        // View lookup and listener setup happen here, once per fragment view, on the first
        // resume. View fields stay null until then.
        if (viewsInitialized == false) {
            viewsInitialized = true;
            initViews();
        }
        // initViews runs before super.onResume and subscribeUserData, so the subscriptions and the
        // tip dialog always find the view fields set.
        super.onResume();
        subscribeUserData();
        TipInfo tip = AccountApi.getInstance().getTipInfo();
        if (tip != null) {
            HeaderTipData data = new HeaderTipData();
            data.setTitle(tip.getTitle());
            data.setContent(tip.getContent());
            showHeaderEditTip(data);
        }
        // The red dot has no event handler here, so it is re-read from AccountApi on every resume.
        this.redDotView.setVisibility(AccountApi.getInstance().hasRedDot() ? View.VISIBLE : View.GONE);
    }

    /**
     * Bus events are delivered on the main thread because the handlers update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfUserInfoChanged(SelfUserInfoChangedEvent event) {
        this.updateUserInfo(event.getUser());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipChanged(VipChangedEvent event) {
        this.updateVipTag(event.getInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVisitorNumChanged(NewVisitorNumChangedEvent event) {
        this.updateVisitorPot(event.getNum());
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ClickThrottleHelper.throttleClick(this, v);
    }
}
