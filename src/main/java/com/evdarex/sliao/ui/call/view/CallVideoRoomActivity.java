/*
 * Runs the in-call video screen. It reads the peer user and the call kind from its arguments,
 * picks one of three call view models, binds the local and remote video containers to it, and
 * mirrors the model's LiveData into labels, buttons and backgrounds. When the user presses back,
 * or the screen stops during a call and overlay drawing is allowed, the call moves into a
 * draggable floating window; leaveOnRelease is cleared first so destroying the screen keeps the
 * call. The window's callbacks then move the video between the window and this screen. Gift, box,
 * recharge and hang-up dialogs are looked up by tag, so at most one of each is attached, and their
 * results return through the listener interfaces.
 */
package com.evdarex.sliao.ui.call.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseViewModelActivity;

import xm.BoxNoticeDialog;
import xm.GiftBoxDialog;
import xm.TreasureBoxRecordDialog;

import com.faceunity.nama.ui.FaceUnityView;
import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.gyf.immersionbar.ImmersionBar;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.IsFocusBean;
import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.ConfigBean;
import com.evdarex.sliao.ui.beauty.BeautyManager;
import com.evdarex.sliao.ui.call.model.CallDirectVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallMatchVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallRobotDirectVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallVideoRoomViewModel;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.message.widget.DiscountView;
import com.evdarex.sliao.ui.room.games.box.GameBoxDialog;
import com.evdarex.sliao.ui.room.widget.RoomGiftShow;
import com.evdarex.sliao.ui.widget.announcement.ChatAnnouncementView;
import com.evdarex.sliao.ui.widget.GiftSendDialog;
import com.xiangsi.live.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import app.media.ActivityStarter;
import app.media.DensityUtils;
import app.media.ImageLoader;
import app.media.ThrottleClickListener;
import app.media.VideoFloatingHelper;
import app.media.ViewUtils;

import manager.AccountApi;
import manager.FloatWindowManager;
import manager.UserRepository;

import app.dialog.CommonMessageDialog;

import engine.BeautyEngine;

import cn.BoxInfo;
import app.games.GameBannerItem;
import entity.RoomEvent;

import floatanim.FloatWindowAnimator;
import floatcallback.FloatWindowCallback;
import floating.FloatWindowCloseListener;
import floating.FloatWindowHelper;
import floatmode.DisplayMode;
import floatmode.ResultDirection;
import floatwindow.FloatWindowState;

import app.chat.ui.DiscountGiftController;
import app.chat.ui.GiftNumInputDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import service.ServiceLocator;

import app.notification.NotificationHelper;

import renderer.BeautyRenderer;

import app.navigation.ActivityRouter;

import voicecall.AgoraVoiceEngine;

import io.reactivex.internal.functions.Functions;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.blankj.utilcode.util.ScreenUtils;

import chat.listener.Logger;
import chat.listener.StartStopListener;

import utils.DebugLog;
import app.format.StringFormatter;

import voicecall.CallManager;

import app.call.click.VideoRoomBackClickListener;
import app.call.click.VideoRoomSwapVideoClickListener;
import app.call.click.VideoRoomMuteClickListener;
import app.call.click.VideoRoomHangupClickListener;
import app.call.click.VideoRoomCameraClickListener;
import app.call.click.VideoRoomRemoteVideoClickListener;
import app.call.click.VideoRoomBeautyClickListener;
import app.call.click.VideoRoomViewModelClickListener;

/**
 * Generic over the view model type so getViewModel returns T. The concrete class is picked at
 * runtime by getViewModelClass, which is why the code here often casts back to
 * CallVideoRoomViewModel.
 */
public class CallVideoRoomActivity<T extends CallVideoRoomViewModel> extends BaseViewModelActivity<T> implements GameBoxDialog.Listener, GiftBoxDialog.RoomBoxDialogListener, CommonMessageDialog.CommonMessageDialogListener, GiftSendDialog.Listener, GiftNumInputDialog.GiftNumListener, CallManager.Listener {

    /**
     * Extra keys shared by createBundle, initArgs and onSaveInstanceState. The class name prefix
     * keeps them apart from other extras in the same bundle.
     */
    public static final String ARG_USER = CallVideoRoomActivity.class.getName() + ".arg_user";
    public static final String ARG_FROM_TYPE = CallVideoRoomActivity.class.getName() + ".arg_from_type";
    public static final String ARG_USER_TYPE = CallVideoRoomActivity.class.getName() + ".arg_user_type";
    public static final String ARG_IS_CALL_OTHER = CallVideoRoomActivity.class.getName() + ".arg_is_call_other";

    /**
     * Fragment tags for the dialogs. Each show method looks its tag up first, so a second tap
     * while that dialog is still attached opens nothing new.
     */
    public static final String TAG_PREFIX = CallVideoRoomActivity.class.getName() + "_";
    public static final String TAG_BOX = TAG_PREFIX + "box";
    public static final String TAG_BOX_CREATE = TAG_PREFIX + "box_create";
    public static final String TAG_BOX_RECORD = TAG_PREFIX + "box_record";
    public static final String TAG_BOX_NOTICE = TAG_PREFIX + "box_notice";
    public static final String TAG_ROOM_GIFT = TAG_PREFIX + "room_gift";
    public static final String TAG_SEND_GIFT_NUM_INPUT = TAG_PREFIX + "send_gift_num_input";
    public static final String TAG_NOT_ENOUGH_MONEY = TAG_PREFIX + "not_enough_money";// 余额不够弹框
    public static final String TAG_CONFIRM_HANGUP = TAG_PREFIX + "confirm_hangup";// 挂断
    /**
     * Static holder of the last elapsed call time in milliseconds. onTime writes it, storing 0 for
     * a null time. The same object is handed to every FloatWindowHelper created in
     * showFloatWindow.
     */
    public static final AtomicLong LINK_TIME = new AtomicLong();

    public FrameLayout videoFL;
    public ViewGroup floatingVG;
    public ViewGroup fullVG;
    public RoundRectView avatarRRV;
    public ImageView floatingBgIV;
    public ImageView fullBgIV;
    public ImageView otherAvatarIV;
    public ImageView avatarLeftIV;
    public ImageView avatarRightIV;
    public ImageView muteIV;
    public ImageView hangupIV;
    public ImageView cameraIV;
    public ImageView switchRemoteVideoIV;
    public ImageView giftNewIV;

    public TextView otherIdTV;
    public TextView otherStateTV;
    public TextView linkTimeTV;

    public TextView muteTV;
    public TextView hangupTV;
    public TextView cameraTV;
    public TextView userNameTV;
    public TextView focusInfoTV;

    public LinearLayout gamesLL;
    public LinearLayout rechargeLL;
    public ConstraintLayout giftCL;


    public ImageButton sendGiftIBtn;
    public ImageButton backIBtn;


    public DiscountView giftDiscountDV;
    public RoomGiftShow giftShow;

    public Banner<GameBannerItem, BannerImageAdapter<GameBannerItem>> gamesBanner;
    public CircleIndicator circleIndicator;
    /**
     * Drag helper for the video frame, built in bindViews. onRemoteVideoShown enables dragging
     * only while the remote video is shown and disables it otherwise.
     */
    public VideoFloatingHelper videoFloatingHelper;
    public TUser user;
    /**
     * fromType and userType choose the view model. userType 1 gives the robot direct model;
     * userType 0 with fromType 0 gives the match model, and with fromType 1 or 2 the direct model.
     */
    public int fromType;
    public int userType;
    public boolean isCallOther;
    public FaceUnityView faceUnityView;//美颜界面
    public Boolean beautyShown = false;//美颜默认关闭
    public ImageButton beautyIBtn;//美颜按钮
    public BeautyManager beautyManager;//美颜管理实例
    public BeautyRenderer beautyRenderer;
    public BeautyEngine beautyEngine = BeautyEngine.getInstance();
    /**
     * Created on the first getVideoOutlineProvider call and reused for every later bind.
     */
    public RoundCornerOutlineProvider outlineProvider = null;
    public boolean isFocused = false;//关注
    public Boolean backPressed = null;//非空时 onStop 不再切换悬浮窗
    /**
     * True from initData until onFinish. onStop only turns the screen into a floating window while
     * this is set, so a screen finishing after the call ended is not floated.
     */
    public boolean inRoom = false;
    public boolean leaveOnRelease = true;//转入悬浮窗时为false，销毁时不退出通话
    /**
     * execBack sets it to this app's own package, and so does a tap on the window; the tap handler
     * uses it to fetch the launch intent.
     */
    public String launchPackageName = "";//存储点击全局悬浮窗的包名
    /**
     * Same model that getViewModel returns, kept in a field for the float window callbacks and
     * echoVideoView. onRelease clears it, and onCreated and onShow fetch it again when it is null.
     */
    public CallVideoRoomViewModel roomViewModel = null;
    /**
     * Touch tracking for isDrag: the last pointer position, the summed absolute travel on each
     * axis since ACTION_DOWN, and the down time.
     */
    public float lastX = 0;
    public float lastY = 0;
    public float moveX = 0;
    public float moveY = 0;
    public long touchDownTime = 0;
    /**
     * Created in the window's onCreated callback, started in onShow, stopped in onHide, and
     * stopped and set to null in dismiss.
     */
    public FloatWindowHelper floatWindowHelper;

    @Override
    public int getStatusBarColorRes() {
        return android.R.color.black;
    }

    @Override
    public void initArgs(Bundle savedInstanceState) {
        super.initArgs(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        user = (TUser) savedInstanceState.getParcelable(ARG_USER);
        fromType = savedInstanceState.getInt(ARG_FROM_TYPE);
        userType = savedInstanceState.getInt(ARG_USER_TYPE);
        isCallOther = savedInstanceState.getBoolean(ARG_IS_CALL_OTHER);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_video_chat;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Nullable
    @Override
    public int[] getUserLocation(long userId) {
        return null;
    }

    @Override
    public void onRoomEvent(RoomEvent roomEvent) {

    }

    @Override
    public void onConfirmed(CommonMessageDialog dialog) {
        if (dialog.getTag().equals(TAG_NOT_ENOUGH_MONEY))
            ActivityRouter.getInstance().openRecharge(this, null);
    }

    @Override
    public void onCancelled(CommonMessageDialog dialog) {
        if (dialog.getTag().equals(TAG_CONFIRM_HANGUP)) {
            ServiceLocator.get(StartStopListener.class).onStart();
            ((CallVideoRoomViewModel) getViewModel()).hangup().observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> onHangupFinished())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(Functions.emptyConsumer(), ServiceLocator.get(Logger.class)::logException);
        }
    }

    @Override
    public Class<T> getViewModelClass() {
        switch (userType) {
            case 1:
                return (Class<T>) (Class) CallRobotDirectVideoRoomViewModel.class;
            case 0:
                switch (fromType) {
                    case 0:
                        return (Class<T>) (Class) CallMatchVideoRoomViewModel.class;
                    case 1:
                    case 2:
                        return (Class<T>) (Class) CallDirectVideoRoomViewModel.class;
                    default:
                        throw new Error("Wrong from type: " + fromType);
                }
            default:
                throw new Error("Wrong user type: " + userType);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Builds the factory from the fields initArgs set, so the model gets the same user and
        // call kind that getViewModelClass used to choose its class.
        return new ViewModelFactory(user, fromType, userType, isCallOther);
    }

    /**
     * Builds the call model from the user, the call kind and the caller flag, using the same
     * switch as getViewModelClass. Only the direct model also takes isCallOther and fromType.
     */
    public static class ViewModelFactory implements ViewModelProvider.Factory {

        public final TUser user;

        public final int fromType;
        public final int userType;
        public final boolean isCallOther;

        public ViewModelFactory(TUser user, int fromType, int userType, boolean isCallOther) {
            this.user = user;
            this.fromType = fromType;
            this.userType = userType;
            this.isCallOther = isCallOther;
        }

        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            switch (userType) {
                case 1:
                    return modelClass.cast(new CallRobotDirectVideoRoomViewModel(user));
                case 0:
                    switch (fromType) {
                        case 0:
                            return modelClass.cast(new CallMatchVideoRoomViewModel(user));
                        case 1:
                        case 2:
                            return modelClass.cast(new CallDirectVideoRoomViewModel(user, isCallOther, fromType));
                        default:
                            throw new Error("Wrong from type: " + fromType);
                    }
                default:
                    throw new Error("Wrong user type: " + userType);
            }
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (leaveOnRelease) {
            ((CallVideoRoomViewModel) getViewModel()).leave();
        }
        // The screen is gone: a window closed later (the call ended) gives the video to no screen.
        roomViewModel = null;

        BeautyManager beautyManager = this.beautyManager;
        if (beautyManager != null) {
            beautyManager.setEnabled(false);
            this.beautyManager.release();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Keeps the display from turning off while this window is visible during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initData later uses the views found here, such as floatingVG, fullVG and giftShow.
        bindViews();
    }

    @Override
    public void initData() {
        // Queries whether the peer is followed, binds the video containers, then subscribes each
        // LiveData to its handler with this activity as the lifecycle owner. Those observers are
        // removed when the activity is destroyed.
        super.initData();
        if (user != null) {
            // The follow query takes a list, but only the peer's id is sent. onFocusState counts
            // the peer as followed if any returned entry says so.
            UserRepository.getInstance().isFocus(Arrays.asList(new Long[]{user.getUserId()}))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(this::onFocusState, ServiceLocator.get(Logger.class)::logException);
        }
        CallVideoRoomViewModel viewModel = (CallVideoRoomViewModel) getViewModel();
        roomViewModel = viewModel;
        viewModel.bindVideoViews(this, floatingVG, fullVG, getVideoOutlineProvider());
        viewModel.getFinish().observe(this, this::onFinish);
        // Set after the finish observer is attached. From here on, onStop may turn the screen into
        // a floating window.
        inRoom = true;
        viewModel.getAvatar().observe(this, this::onAvatar);
        viewModel.getNameVisible().observe(this, this::onNameVisible);
        viewModel.getName().observe(this, this::onName);
        viewModel.getStateVisible().observe(this, this::onStateVisible);
        viewModel.getState().observe(this, this::onState);
        viewModel.getTimeVisible().observe(this, this::onTimeVisible);
        viewModel.getTime().observe(this, this::onTime);
        viewModel.getMuteVisible().observe(this, this::onMuteVisible);
        viewModel.getMuted().observe(this, this::onMuted);
        viewModel.getHangupVisible().observe(this, this::onHangupVisible);
        viewModel.getCameraVisible().observe(this, this::onCameraVisible);
        // The event carries no value. Each emission asks for the low-balance dialog, and
        // showNotEnoughMoneyDialog's tag check keeps a single copy.
        viewModel.getNotEnoughMoney().observe(this, (v) -> this.onNotEnoughMoney(v));
        viewModel.getGamesVisible().observe(this, this::onGamesVisible);
        viewModel.getGiftVisible().observe(this, this::onGiftVisible);
        viewModel.getRemoteVideoShown().observe(this, this::onRemoteVideoShown);
        viewModel.getFloatingShape().observe(this, this::onFloatingShape);
        viewModel.getRemoteVideoSwitched().observe(this, this::onRemoteVideoSwitched);
        viewModel.getSwitchRemoteVideoVisible().observe(this, this::onSwitchRemoteVideoVisible);
        viewModel.getFullBgVisible().observe(this, this::onFullBgVisible);
        viewModel.getFloatingBgVisible().observe(this, this::onFloatingBgVisible);
        giftShow.attach(this, this, viewModel.getGiftShowData());
        // Replaces the listener set in bindViews with one that calls switchVideoView on this model
        // directly.
        if (videoFL != null) {
            videoFL.setOnClickListener(new VideoRoomViewModelClickListener(viewModel));
        } else {
            Log.e("videoFL", "videoFL is null");
        }
    }

    /**
     * Paired with the onStart call in onCancelled. It is declared to throw Exception so it fits as
     * the doFinally action.
     */
    private static void onHangupFinished() throws Exception {
        ServiceLocator.get(StartStopListener.class).onStop();
    }

    private void onNotEnoughMoney(Void v) {
        showNotEnoughMoneyDialog();
    }

    private void onGamesVisible(Boolean aBoolean) {
        if (aBoolean) {
            gamesLL.setVisibility(View.VISIBLE);
        } else {
            gamesLL.setVisibility(View.GONE);
        }
    }

    private void onGiftVisible(Boolean aBoolean) {
        if (aBoolean) {
            giftCL.setVisibility(View.VISIBLE);
        } else {
            giftCL.setVisibility(View.GONE);
        }
    }

    /**
     * With the remote video shown, the small video container replaces the avatar frame and can be
     * dragged. Without it, dragging stops and the avatar frame comes back.
     */
    private void onRemoteVideoShown(Boolean aBoolean) {
        if (aBoolean) {
            videoFloatingHelper.enableDrag();
            avatarRRV.setVisibility(View.GONE);
            floatingVG.setVisibility(View.VISIBLE);
        } else {
            videoFloatingHelper.disableDrag();
            avatarRRV.setVisibility(View.VISIBLE);
            floatingVG.setVisibility(View.GONE);
        }
    }

    /**
     * Shape 0 sets the small container to 84 dp and shape 1 to 108 dp; dp2px converts that to
     * pixels for the screen density. Any other value is only logged, and the previous size stays.
     */
    private void onFloatingShape(Integer integer) {
        switch (integer) {
            case 0:
                ViewUtils.setSize(floatingVG, DensityUtils.dp2px(84));
                break;
            case 1:
                ViewUtils.setSize(floatingVG, DensityUtils.dp2px(108));
                break;
            default:
                DebugLog.error("Wrong shape: " + integer);
                break;
        }
    }

    private void onRemoteVideoSwitched(Boolean aBoolean) {
        switchRemoteVideoIV.setSelected(aBoolean);
    }

    private void onSwitchRemoteVideoVisible(Boolean aBoolean) {
        switchRemoteVideoIV.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    private void onFullBgVisible(Boolean aBoolean) {
        fullBgIV.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    private void onFloatingBgVisible(Boolean aBoolean) {
        floatingBgIV.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the peer's id to NotificationHelper, so user must be non-null here. onBackground and
     * onClosed pass null instead.
     */
    @Override
    public void onForeground() {
        NotificationHelper.getInstance().setChatUserId(user.getUserId());
    }

    @Override
    public void onBackground() {
        NotificationHelper.getInstance().setChatUserId(null);
    }

    @Override
    public void onClosed() {
        NotificationHelper.getInstance().setChatUserId(null);
    }

    @Override
    public void onBoxCreated() {
        GameBoxDialog dialog = ((GameBoxDialog) getSupportFragmentManager().findFragmentByTag(TAG_BOX));
        if (dialog != null) {
            dialog.reloadBox();
        }
    }

    @Override
    public void onGiftNumInput() {
        showGiftNumInputDialog();
    }

    @Override
    public void onNoticeRequested() {
        showBoxNoticeDialog();
    }

    @Override
    public void onCreateBoxRequested() {
        showBoxCreateDialog();
    }

    @Override
    public void onExplainRequested() {
        showBoxNoticeDialog();
    }

    /**
     * The box dialog found the coins short: the same recharge prompt as a low call balance.
     */
    @Override
    public void onInsufficientCoins() {
        showNotEnoughMoneyDialog();
    }

    @Override
    public void onRecordReceived(BoxInfo boxInfo) {
        showBoxRecordDialog(boxInfo);
    }

    /**
     * Clips a view to a rounded rectangle with the given corner radius; getVideoOutlineProvider
     * uses 6 dp. The size comes from the view's visible part on screen, placed at the view's
     * origin. For example, a view visible from (20, 40) to (200, 300) gets a 180 by 260 outline,
     * so a view that is partly off screen gets an outline the size of its visible part.
     */
    public static class RoundCornerOutlineProvider extends ViewOutlineProvider {

        public final float radius;

        public RoundCornerOutlineProvider(float cornerRadius) {
            radius = cornerRadius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            outline.setRoundRect(
                    new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0),
                    radius);
        }
    }

    /**
     * 是否可以显示悬浮窗
     *
     * @return true：可以显示；false：不可以显示
     */
    public final boolean canDrawOverlays() {
        // Before Android 6.0 there is no runtime overlay permission, so it returns true. From 6.0
        // on, Settings.canDrawOverlays reports whether the user granted it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0+系统
            return Settings.canDrawOverlays(getApplicationContext());
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
    }

    public static Bundle createBundle(TUser user, int fromType, int userType, boolean isCallOther) {
        // Holds the extras that initArgs reads. Only the type pairs accepted by getViewModelClass
        // avoid an Error, for example userType 0 with fromType 1.
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_USER, user);
        bundle.putInt(ARG_FROM_TYPE, fromType);
        bundle.putInt(ARG_USER_TYPE, userType);
        bundle.putBoolean(ARG_IS_CALL_OTHER, isCallOther);
        return bundle;
    }

    private void onVideoClick(View v) {
        roomViewModel.switchVideoView();
    }

    private void onHangupClick(View view) {
        // Only opens the confirmation dialog; the hang-up itself happens in onCancelled.
        showHangupDialog();
    }

    private void onSwitchRemoteVideoClick(View v) {
        ((CallVideoRoomViewModel) getViewModel()).switchRemoteVideo();
    }

    private void onVideoFLClick(View v) {
        ((CallVideoRoomViewModel) getViewModel()).switchVideoView();
    }

    private void onMuteClick(View v) {
        ((CallVideoRoomViewModel) getViewModel()).toggleMute();
    }

    private void onMuted(Boolean mic) {
        // true loads app_voice_chat_mute2 and false loads app_voice_chat_mute, both into the same
        // muteIV.
        final int idRes = mic ? R.mipmap.app_voice_chat_mute2 : R.mipmap.app_voice_chat_mute;
        ImageLoader.getInstance().loadImage(this, idRes, muteIV, null);
    }

    private void onHangupVisible(Boolean hangUp) {
        // The icon and its label are always shown or hidden together. onCameraVisible and
        // onMuteVisible follow the same pattern.
        if (hangUp) {
            hangupIV.setVisibility(View.VISIBLE);
            hangupTV.setVisibility(View.VISIBLE);
        } else {
            hangupIV.setVisibility(View.GONE);
            hangupTV.setVisibility(View.GONE);
        }
    }

    private void onCameraVisible(Boolean camera) {
        if (camera) {
            cameraIV.setVisibility(View.VISIBLE);
            cameraTV.setVisibility(View.VISIBLE);
        } else {
            cameraIV.setVisibility(View.GONE);
            cameraTV.setVisibility(View.GONE);
        }
    }

    private void onMuteVisible(Boolean enableMic) {
        if (enableMic) {
            muteIV.setVisibility(View.VISIBLE);
            muteTV.setVisibility(View.VISIBLE);
        } else {
            muteIV.setVisibility(View.GONE);
            muteTV.setVisibility(View.GONE);
        }
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, and also stores the value in
     * LINK_TIME. Example: 125000 ms gives sl 125, m 2 and s 5, which are formatted with
     * app_match_time. Minutes are not capped, so 3725000 ms shows 62 and 5. A null time stores 0
     * and shows 0 and 0.
     */
    private void onTime(Long l) {
        int m = 0;
        int s = 0;
        if (l != null) {
            LINK_TIME.set(l);
            int sl = (int) (l / 1000);
            m = sl / 60;
            s = sl - m * 60;
        } else {
            LINK_TIME.set(0);
        }
        linkTimeTV.setText(StringFormatter.format(getString(R.string.app_match_time), m, s));
    }

    private void onTimeVisible(Boolean aBoolean) {
        linkTimeTV.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    private void onState(String s) {
        otherStateTV.setText(s);
    }

    private void onStateVisible(Boolean aBoolean) {
        otherStateTV.setVisibility(aBoolean ? View.VISIBLE : View.GONE);//显示对方的状态
    }

    private void onName(@Nullable String s) {
        // The same name goes into both labels.
        otherIdTV.setText(s);
        userNameTV.setText(s);
    }

    private void onNameVisible(Boolean aBoolean) {
        // Only otherIdTV follows this flag; userNameTV's visibility is not changed here.
        otherIdTV.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    /**
     * Box提示弹框
     */
    public final void showBoxNoticeDialog() {
        final FragmentManager f = getSupportFragmentManager();
        if (f.findFragmentByTag(TAG_BOX_NOTICE) == null) {
            BoxNoticeDialog.newInstance().show(f, TAG_BOX_NOTICE);
        }
    }

    private void onAvatar(@Nullable String s) {
        // One URL feeds both avatar images and both background images. avatarRightIV is not loaded
        // here; it serves as the follow button, as wired in bindViews.
        ImageLoader.getInstance().loadAvatar(this, s, otherAvatarIV, null);
        ImageLoader.getInstance().loadAvatar(this, s, avatarLeftIV, null);
        ImageLoader.getInstance().loadBackground(this, s, fullBgIV, null);
        ImageLoader.getInstance().loadBackground(this, s, floatingBgIV, null);
    }

    private void onFinish(Boolean finish) {
        // Cleared before finish so the onStop that follows does not open a floating window for a
        // call that has ended.
        inRoom = false;
        finish();
    }

    private void onFocusState(IsFocusBean bean) throws Exception {
        // Any non-null entry with isFocus true marks the peer as followed; a null or empty array
        // leaves them unfollowed. Followed shows the success text and hides the follow button;
        // unfollowed does the reverse.
        isFocused = false;//当前不管设置什么状态，都要设置成false,后面会执行改变状态
        if (bean.getFocuses() != null && bean.getFocuses().length > 0) {
            for (IsFocusBean.FocusBean focusBean : bean.getFocuses()) {
                if (focusBean != null && focusBean.getIsFocus()) {
                    isFocused = true;
                    break;
                }
            }
        }
        if (isFocused) {
            focusInfoTV.setText(R.string.app_mine_focus_successful);
            focusInfoTV.setVisibility(View.VISIBLE);
            avatarRightIV.setVisibility(View.GONE);
        } else {
            focusInfoTV.setVisibility(View.GONE);
            avatarRightIV.setVisibility(View.VISIBLE);
        }
    }

    private void onGiftClick(View v) {
        showGiftDialog();
    }

    private void onBeautyClick(View v) {
        // The boxed Boolean flips on each tap. The FaceUnity panel and the button's selected image
        // follow its new value.
        beautyShown = !beautyShown;//反选
        if (beautyShown) {
            faceUnityView.setVisibility(View.VISIBLE);
            beautyIBtn.setImageResource(R.drawable.app_iv_bfu_select);
        } else {
            faceUnityView.setVisibility(View.GONE);
            beautyIBtn.setImageResource(R.drawable.app_iv_bfu);
        }
    }

    private void onConfigLoaded(ConfigBean configBean) throws Exception {
        // The banner shows only when getSmash is Boolean.TRUE; a null config, or a null or false
        // flag, hides it. Each emission with the flag on sets a fresh adapter over
        // GameBannerItem.getAll(). The indicator dots are half-transparent white, or opaque white
        // when selected, 4 by 4 dp.
        if (!(configBean == null ? false : Boolean.TRUE.equals(configBean.getSmash()))) {
            gamesBanner.setVisibility(View.GONE);
        } else {
            gamesBanner.setVisibility(View.VISIBLE);
            gamesBanner.setAdapter(new GameBannerAdapter(GameBannerItem.getAll()), true)
                    .addBannerLifecycleObserver(this)
                    .setOrientation(RecyclerView.HORIZONTAL)
                    .setIndicator(circleIndicator, false)
                    .setIndicatorNormalColor(Color.parseColor("#80FFFFFF"))
                    .setIndicatorSelectedColor(Color.parseColor("#FFFFFFFF"))
                    .setIndicatorWidth(DensityUtils.dp2px(4), DensityUtils.dp2px(4));
            gamesBanner.setOnBannerListener((this::onBannerClick));
        }
    }

    private void onBannerClick(GameBannerItem data, int position) {
        // Chooses by position only, so the order of GameBannerItem.getAll() decides the action.
        // Position 0 opens the golden egg room, 1 opens the box dialog, and other positions do
        // nothing.
        switch (position) {
            case 0:
                ActivityRouter.getInstance().openRoomGoldenEgg(this, false);
                break;
            case 1:
                showBoxDialog();
                break;
        }
    }

    private void onCameraClick(View v) {
        ((CallVideoRoomViewModel) getViewModel()).toggleCamera();
    }

    private void onBackClick(View view) {
        // Unlike the back key in onKeyDown, this path does not check the overlay permission before
        // floating.
        backToFloat();
    }

    /**
     * 开箱
     */
    public final void showBoxDialog() {
        final FragmentManager f = getSupportFragmentManager();
        if (f.findFragmentByTag(TAG_BOX) == null) {
            GameBoxDialog.newInstance(true).show(f, TAG_BOX);
        }
    }

    /**
     * 创建盒子
     */
    public final void showBoxCreateDialog() {
        final FragmentManager f = getSupportFragmentManager();
        if (f.findFragmentByTag(TAG_BOX_CREATE) == null) {
            GiftBoxDialog.newInstance(true).show(f, TAG_BOX_CREATE);
        }
    }

    @Override
    public void onGiftNumConfirmed(@NonNull GiftNumInputDialog dialog, int giftNum) {
        // Passes the number to the gift send dialog if it is still attached; otherwise the number
        // is dropped.
        Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_ROOM_GIFT);
        if (f != null) {
            ((GiftSendDialog) f).setGiftNum(giftNum);
        }
    }

    public final void showBoxRecordDialog(BoxInfo boxInfo) {
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_BOX_RECORD) == null) {
            TreasureBoxRecordDialog.newInstance(boxInfo).show(getSupportFragmentManager(), TAG_BOX_RECORD);
        }
    }

    /**
     * 礼物数量输入
     */
    public final void showGiftNumInputDialog() {
        final FragmentManager f = getSupportFragmentManager();
        if (f.findFragmentByTag(TAG_SEND_GIFT_NUM_INPUT) == null) {
            GiftNumInputDialog.newInstance().show(f, TAG_SEND_GIFT_NUM_INPUT);
        }
    }

    private void onFocused(Boolean a) throws Exception {
        // The Boolean result is ignored: any successful response marks the peer as followed.
        isFocused = true;
        focusInfoTV.setText(R.string.app_mine_focus_successful);
        avatarRightIV.setVisibility(View.GONE);
        focusInfoTV.setVisibility(View.VISIBLE);
    }

    public final void showFloatWindow(final Runnable afterCreate, final String tag) {
        // Builds a draggable floating window from app_fragment_float_video_window, offset by (10,
        // 200) with END gravity, in DisplayMode.ALL_TIME. The tag lets isShowing, hide and dismiss
        // find the window later. The callbacks carry the video: onShow moves it into the window,
        // while onHide and dismiss hand it back to this screen.
        FloatWindowState.with(this)
                .setLayout(R.layout.app_fragment_float_video_window)
                .setDisplayMode(DisplayMode.ALL_TIME)
                .setResultDirection(ResultDirection.RESULT_HORIZONTAL)
                .setTag(tag)
                .setDragEnable(true)
                .setInputEnable(false)
                .setLocation(10, 200)
                .setGravity(Gravity.END)
                .setMatchParent(false, false)
                .setAnimator(new FloatWindowAnimator())
                .setFilter(getClass())
                .registerCallback(new FloatWindowCallback() {
                    @Override
                    public void onCreated(boolean success, String msg, View view) {
                        // Only a successful creation makes the helper and runs afterCreate.
                        // afterCreate is openMain on the back path and returnHome on the home
                        // path.
                        if (success) {
                            if (roomViewModel == null) {
                                roomViewModel = getViewModel();
                            }
                            // The close listener is empty, so closing is handled in dismiss.
                            floatWindowHelper = new FloatWindowHelper(view, new FloatWindowCloseListener() {
                                @Override
                                public void onClose() {
                                }
                            }, LINK_TIME, tag);
                            if (afterCreate != null) {
                                afterCreate.run();
                            }
                        }
                    }

                    @Override
                    public void onDrag(View view, MotionEvent event) {
                    }

                    @Override
                    public void onTouchEvent(View view, MotionEvent event) {
                        // 拖动过的触摸不当作点击
                        if (isDrag(event)) {
                            return;
                        }
                        // A tap brings the app forward with its launch intent, then reopens the
                        // call screen through the router with the same call arguments.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            launchPackageName = getPackageName();
                            Intent intent = getPackageManager().getLaunchIntentForPackage(launchPackageName);
                            if (intent != null)
                                startActivity(intent);
                            ActivityRouter.getInstance().openCallVideoRoom(CallVideoRoomActivity.this, user, fromType,
                                    userType, isCallOther);
                        }
                    }

                    @Override
                    public void onDragEnd(View view) {
                    }

                    @Override
                    public void onHide(View view) {
                        // Stops the helper, which onShow starts again.
                        if (floatWindowHelper != null) {
                            floatWindowHelper.stop();
                        }
                        // Hidden as the call screen comes back: the video goes back to it.
                        if (roomViewModel != null) {
                            echoVideoView();
                        }
                    }

                    @Override
                    public void onShow(View view) {
                        // Fetches the model again if onRelease cleared the field, then moves the
                        // video into the window before starting the helper.
                        if (roomViewModel == null) {
                            roomViewModel = getViewModel();
                        }
                        bindFloatVideo(view);
                        if (floatWindowHelper != null) {
                            floatWindowHelper.run();
                        }
                    }

                    @Override
                    public void dismiss() {
                        // Order matters here: the video goes back to this screen first, then the
                        // window is removed and the helper is stopped and dropped. Last,
                        // leaveOnRelease is set again so a later destroy leaves the call.
                        if (roomViewModel != null) {
                            echoVideoView();//更新界面视频
                        }
                        if (FloatWindowState.isShowing(tag)) {
                            FloatWindowState.dismiss(tag, true);
                        }
                        if (floatWindowHelper != null) {
                            floatWindowHelper.stop();
                            floatWindowHelper = null;
                        }
                        leaveOnRelease = true;
                    }
                })
                .show();
    }

    public final boolean isDrag(MotionEvent event) {
        // Returns true only on ACTION_UP, when the press lasted over 200 ms and the travel on
        // either axis passed 20 px. Example: down at (100, 100), moves to (110, 100) then (125,
        // 105), giving moveX 25 and moveY 5. Released after 300 ms this is a drag; released after
        // 150 ms it counts as a tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moveX = 0;
                moveY = 0;
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                moveX += Math.abs(dx);
                moveY += Math.abs(dy);
                lastX = event.getX();
                lastY = event.getY();
            }
            break;
            case MotionEvent.ACTION_UP:
                // Both tests are needed: a long press without movement, or a fast flick, still
                // counts as a tap.
                if (System.currentTimeMillis() - touchDownTime > 200 && (moveX > 20 || moveY > 20)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Does nothing when a window with the tag already shows. Otherwise leaveOnRelease is cleared
     * first so destroying this activity keeps the call, and the window is created with afterCreate as its
     * post-create action. moveTaskToBack(false) has no effect for a non-root activity, so the task
     * goes to the background only when this activity is the task root.
     */
    public final void execBack(String tag, final Runnable afterCreate) {
        if (FloatWindowState.isShowing(tag)) {
            Log.d(tag, "execBack: 当前已在显示");
            return;
        }

        leaveOnRelease = false;
        launchPackageName = getPackageName();
        showFloatWindow(afterCreate, tag);

        moveTaskToBack(isTaskRoot());//退回home
    }

    @Override
    public void onStop() {
        // Covers leaving by the home key or by another app. backPressed is null unless backToFloat
        // just ran, so a call already floated by back is not floated again. Without the overlay
        // permission, nothing else happens here.
        if (inRoom && backPressed == null) {
            if (canDrawOverlays()) {
                homeToFloat();
            }
        }
        super.onStop();
    }


    public final void backToFloat() {
        // Sets backPressed so the onStop caused by moving to the back skips homeToFloat. The call
        // then floats under tag CVIRA-1, and MainActivity opens once the window is created.
        backPressed = true;
        execBack("CVIRA-1", () -> CallVideoRoomActivity.this.openMain());
    }

    private void openMain() {
        // Starts MainActivity in a new task, with the arguments createArgs builds from true, 2 and
        // -1.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(MainActivity.createArgs(true, 2, -1));
        ActivityStarter.getInstance().startActivity(this, intent);
    }

    /**
     * Declared as an inner class so it can pass the activity to ImageLoader. Images are scaled to
     * fit, centered and uncropped.
     */
    public class GameBannerAdapter extends BannerImageAdapter<GameBannerItem> {

        public GameBannerAdapter(List<GameBannerItem> roomBannerItems) {
            super(roomBannerItems);
        }

        @Override
        public void onBindView(BannerImageHolder holder, GameBannerItem data, int position, int size) {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().loadImage(CallVideoRoomActivity.this, data.getImageUrl(), holder.imageView, null);
        }
    }

    /**
     * 礼物
     */
    public final void showGiftDialog() {
        final FragmentManager f = getSupportFragmentManager();
        // Opens the call scene of the gift dialog. A typed amount comes back through
        // onGiftNumInput, showGiftNumInputDialog and onGiftNumConfirmed.
        if (f.findFragmentByTag(TAG_ROOM_GIFT) == null) {
            GiftSendDialog.newInstance(GiftSendDialog.SCENE_CALL, null, null).show(f, TAG_ROOM_GIFT);
        }
    }

    /**
     * 余额不足弹框
     */
    public final void showNotEnoughMoneyDialog() {
        final FragmentManager f = getSupportFragmentManager();
        // Shared by the model's not-enough-money event and onInsufficientCoins. Its confirm button
        // opens recharge through onConfirmed.
        if (f.findFragmentByTag(TAG_NOT_ENOUGH_MONEY) == null) {
            CommonMessageDialog.newInstance(true, getString(R.string.app_room_please_recharge),
                    getString(R.string.app_call_room_dialog_not_enough_money), getString(R.string.app_call_room_dialog_not_enough_money_confirm), null, null).show(f, TAG_NOT_ENOUGH_MONEY);
        }
    }

    /**
     * 挂断或者取消挂断
     */
    public final void showHangupDialog() {
        final FragmentManager f = getSupportFragmentManager();
        if (f.findFragmentByTag(TAG_CONFIRM_HANGUP) == null) {
            // The hang-up button is the dialog's cancel button, so onCancelled hangs up.
            CommonMessageDialog.newInstance(true, getString(R.string.app_common_dialog_title),
                    getString(R.string.app_call_room_dialog_hangup_content), getString(R.string.app_call_room_dialog_hangup_cancel), getString(R.string.app_call_room_dialog_hangup_confirm), null).show(f, TAG_CONFIRM_HANGUP);
        }
    }

    /**
     * 把视频放进悬浮窗
     */
    public final void bindFloatVideo(View v) {
        // Moves the video into the window's own fl_floating1 and fl_full1 containers, hiding the
        // small one. If the engine's remote container already has fl_full1's id,
        // FloatWindowManager resumes instead of rebinding.
        ViewGroup floatingVG1 = v.findViewById(R.id.fl_floating1);
        ViewGroup fullVG1 = v.findViewById(R.id.fl_full1);
        floatingVG1.setVisibility(View.GONE);
        boolean isRemoteVisible = false;
        AgoraVoiceEngine.VideoViews currentCall = AgoraVoiceEngine.getInstance().getVideoViews();
        if (currentCall != null && currentCall.getRemoteContainerView() != null && fullVG1.getId() == currentCall.getRemoteContainerView().getId()) {
            isRemoteVisible = true;
        }
        if (!isRemoteVisible) {
            FloatWindowManager.getInstance().reset();
            roomViewModel.bindVideoViews(this, floatingVG1, fullVG1, getVideoOutlineProvider());
        } else {
            FloatWindowManager.getInstance().resume();
        }
    }

    public final void focusUser(long userId) {
        // If the peer is already followed, only the label is refreshed. Otherwise the follow
        // request is sent, and onFocused updates the views on success; errors are only logged.
        if (isFocused) {
            focusInfoTV.setText(R.string.app_mine_focus_successful);
            avatarRightIV.setVisibility(View.GONE);
            focusInfoTV.setVisibility(View.VISIBLE);
        } else {
            UserRepository.getInstance().focus(userId, 0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(this::onFocused, ServiceLocator.get(Logger.class)::logException);
        }

    }

    public final ViewOutlineProvider getVideoOutlineProvider() {
        if (outlineProvider == null) {
            outlineProvider = new RoundCornerOutlineProvider(DensityUtils.dp2px(6));
        }
        return outlineProvider;
    }

    /**
     * Static, so the method reference built in homeToFloat holds no activity. It shows the
     * CVIRAX-2 window unless the library already reports it as showing.
     */
    public static void returnHome() {
        if (!FloatWindowState.isShowing("CVIRAX-2")) {
            FloatWindowState.show("CVIRAX-2");
        } else {
            Log.d("CVIRAX-2", "returnHome: 当前已显示");
        }
    }

    public final void homeToFloat() {
        // The home path uses tag CVIRAX-2 and, unlike backToFloat, opens no other screen once the
        // window is created.
        execBack("CVIRAX-2", CallVideoRoomActivity::returnHome);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first press (repeat count 0). Back floats the call when overlays are
        // allowed and otherwise only logs. Home resets backPressed so onStop may float the call.
        // It returns false in every case without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (canDrawOverlays()) {
                backToFloat();
            } else {
                Log.d("CVIRA-1", "onKeyDown: 没权限 集成父类");
            }
        }
        if (keyCode == KeyEvent.KEYCODE_HOME && event.getRepeatCount() == 0) {
            backPressed = null;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes the same keys as createBundle, so initArgs reads either source the same way.
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_USER, user);
        outState.putInt(ARG_FROM_TYPE, fromType);
        outState.putInt(ARG_USER_TYPE, userType);
        outState.putBoolean(ARG_IS_CALL_OTHER, isCallOther);
    }

    public final void initBeauty() {
        //美颜组件初始化
        beautyManager = new BeautyManager();
        beautyRenderer = new BeautyRenderer(0);
        faceUnityView.bindDataFactory(beautyRenderer);
        beautyRenderer.start();
        beautyManager.setListener(new BeautyManager.BeautyListener() {
            @Override
            public void onSurfaceDestroyed() {
                beautyEngine.release();
            }
        });
        Log.d("CVIRA-1", "initRoom: 美颜模块初始化成功!");
    }

    public final void bindViews() {
        // Order matters here: videoFloatingHelper needs videoFL, and initBeauty at the end needs
        // faceUnityView.
        videoFL = findViewById(R.id.fl_video);
        floatingVG = findViewById(R.id.fl_floating);
        floatingBgIV = findViewById(R.id.iv_floating_bg);
        fullVG = findViewById(R.id.fl_full);
        fullBgIV = findViewById(R.id.iv_full_bg);
        avatarRRV = findViewById(R.id.rrv_avatar);
        otherAvatarIV = findViewById(R.id.iv_other_avatar);
        avatarLeftIV = findViewById(R.id.iv_avatar_left);
        avatarRightIV = findViewById(R.id.iv_avatar_right);
        muteIV = findViewById(R.id.iv_mute);
        hangupIV = findViewById(R.id.iv_hangup);
        cameraIV = findViewById(R.id.iv_camera);
        switchRemoteVideoIV = findViewById(R.id.iv_switch_remote_video);
        otherIdTV = findViewById(R.id.tv_other_id);
        userNameTV = findViewById(R.id.tv_u_name);
        focusInfoTV = findViewById(R.id.tv_focus_info);
        otherStateTV = findViewById(R.id.tv_other_state);
        linkTimeTV = findViewById(R.id.tv_link_time);
        muteTV = findViewById(R.id.tv_mute);
        hangupTV = findViewById(R.id.tv_hangup);
        cameraTV = findViewById(R.id.tv_camera);
        gamesLL = findViewById(R.id.ll_games);
        rechargeLL = findViewById(R.id.to_cz_ll);
        rechargeLL.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                // Recharge opens only when a peer user is set.
                if (user != null) {
                    ActivityRouter.getInstance().openRecharge(CallVideoRoomActivity.this, null);
                }
            }
        });
        giftCL = findViewById(R.id.cl_gift);
        sendGiftIBtn = findViewById(R.id.ibtn_send_gift);
        giftDiscountDV = findViewById(R.id.dv_gift_discount);
        giftNewIV = findViewById(R.id.iv_gift_new);
        giftShow = findViewById(R.id.rgs_gift);
        gamesBanner = findViewById(R.id.bn_games);
        backIBtn = findViewById(R.id.iv_back);
        backIBtn.setOnClickListener(new VideoRoomBackClickListener(this));
        circleIndicator = findViewById(R.id.circle_indicator);
        // The rectangle handed to the helper runs from the status bar's height down to the full
        // screen width and height.
        videoFloatingHelper = new VideoFloatingHelper(videoFL, new RectF(0, ImmersionBar.getStatusBarHeight(this),
                ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
        videoFL.setOnClickListener(new VideoRoomSwapVideoClickListener(this));
        muteIV.setOnClickListener(new VideoRoomMuteClickListener(this));
        hangupIV.setOnClickListener(new VideoRoomHangupClickListener(this));
        cameraIV.setOnClickListener(new VideoRoomCameraClickListener(this));
        switchRemoteVideoIV.setOnClickListener(new VideoRoomRemoteVideoClickListener(this));
        avatarRightIV.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                if (user != null) {
                    focusUser(user.getUserId());
                }
            }
        });
        faceUnityView = findViewById(R.id.fu_view);
        // Each config emission reruns onConfigLoaded until ON_DESTROY, so the games banner follows
        // config changes.
        AccountApi.getInstance().observeConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onConfigLoaded, ServiceLocator.get(Logger.class)::logException);
        // The controller gets the send button, the discount view and the new-gift icon, with
        // onGiftClick as the tap action.
        new DiscountGiftController(this, sendGiftIBtn, giftDiscountDV, giftNewIV, this::onGiftClick);
        ConfigBean config = AccountApi.getInstance().getCachedConfig();
        ((ChatAnnouncementView) findViewById(R.id.cav_announcement)).setContent(config.getChatTips());
        beautyIBtn = findViewById(R.id.iv_meiyan);
        faceUnityView = findViewById(R.id.fu_view);
        beautyIBtn.setOnClickListener(new VideoRoomBeautyClickListener(this));
        initBeauty();
    }

    @Override
    public void onResume() {
        // Back on screen: backPressed is reset, and both floating windows are hidden rather than
        // dismissed. dismiss is the path that sets leaveOnRelease again.
        backPressed = null;
        if (FloatWindowState.isShowing("CVIRA-1")) {
            FloatWindowState.hide("CVIRA-1");
        }
        if (FloatWindowState.isShowing("CVIRAX-2")) {
            FloatWindowState.hide("CVIRAX-2");
        }
        super.onResume();
    }

    @Override
    public void onRestart() {
        // Runs before onStart and onResume when the stopped screen returns, and hides both windows
        // the same way onResume does.
        super.onRestart();
        if (FloatWindowState.isShowing("CVIRAX-2")) {
            FloatWindowState.hide("CVIRAX-2");
        }
        if (FloatWindowState.isShowing("CVIRA-1")) {
            FloatWindowState.hide("CVIRA-1");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

    }

    /**
     * Runs from the window's onHide and dismiss callbacks, which check that roomViewModel is set.
     * It finds this screen's containers again and rebinds the video unless the engine's remote
     * container already has fl_full's id. It then rewires videoFL to call switchVideoView on
     * roomViewModel.
     */
    public final void echoVideoView() {
        super.initData();
        floatingVG = findViewById(R.id.fl_floating);
        fullVG = findViewById(R.id.fl_full);
        if (fullVG == null || floatingVG == null) {
            Log.d("回显错误", "fullVG:" + (fullVG == null) + " floatingVG" + (floatingVG == null));
        } else {
            Log.d("开始回显", "echoVideoView回显 floatingVG:" + floatingVG.getId() + " fullVG:" + fullVG.getId());
            AgoraVoiceEngine.VideoViews currentCall = AgoraVoiceEngine.getInstance().getVideoViews();
            boolean isRemoteVisible = false;
            if (currentCall != null && currentCall.getRemoteContainerView() != null && fullVG.getId() == currentCall.getRemoteContainerView().getId()) {
                isRemoteVisible = true;
            }
            if (!isRemoteVisible) {
                FloatWindowManager.getInstance().reset();
                roomViewModel.bindVideoViews(this, floatingVG, fullVG, getVideoOutlineProvider());
            } else {
                FloatWindowManager.getInstance().resume();
            }

            if (videoFL != null) {
                videoFL.setOnClickListener(new VideoRoomViewModelClickListener(roomViewModel));
            }
        }
    }

    /** Back: the call goes on in the floating window. */
    public static void handleBackClick(CallVideoRoomActivity activity, View view) {
        // Public static bridge into the private handler, so code outside this class can drive it
        // with only an activity reference. The handlers below follow the same pattern.
        activity.onBackClick(view);
    }

    /** The small video: swaps it with the big one. */
    public static void handleSwapVideoClick(CallVideoRoomActivity activity, View view) {
        activity.onVideoFLClick(view);
    }

    /** Mute or unmute the microphone. */
    public static void handleMuteClick(CallVideoRoomActivity activity, View view) {
        activity.onMuteClick(view);
    }

    /** Hang up, after the confirmation. */
    public static void handleHangupClick(CallVideoRoomActivity activity, View view) {
        activity.onHangupClick(view);
    }

    /** Camera off or on. */
    public static void handleCameraClick(CallVideoRoomActivity activity, View view) {
        activity.onCameraClick(view);
    }

    /** Hide or show the peer's video. */
    public static void handleRemoteVideoClick(CallVideoRoomActivity activity, View view) {
        activity.onSwitchRemoteVideoClick(view);
    }

    /** Open or close the beauty panel. */
    public static void handleBeautyClick(CallVideoRoomActivity activity, View view) {
        activity.onBeautyClick(view);
    }

    /** The video area: swaps the big and the small video. */
    public static void handleViewModelClick(CallVideoRoomViewModel viewModel, View view) {
        // Calls the given model directly, so it does not depend on the activity's roomViewModel
        // field.
        viewModel.switchVideoView();
    }
}
