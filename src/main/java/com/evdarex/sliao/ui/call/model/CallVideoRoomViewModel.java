/*
 * Drives a video call screen from the room state held by FloatWindowManager; view swaps and hiding
 * the peer's video go through the engine singleton. Joining the channel, muting, switching camera,
 * checking balance and hanging up are subscriptions in disposables2, and they come back as
 * refreshUi or showError, some after setting flags. Event-bus notices raise toasts, the
 * balanceInsufficient event, a rejoin with a delayed refresh, or a plain refreshUi. updateRoomUi
 * maps the room state onto the visibility LiveData values, runs the call timer while both sides
 * are in and counting, and ends the screen once a joined room is gone. Subclasses supply refreshUi
 * and fetchRoomState.
 */
package com.evdarex.sliao.ui.call.model;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.MoLiaoCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.MoLiaoCallConsumerWillNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.MoLiaoCallCountStartedNotify;
import com.evdarex.datacenter.notify.MoLiaoCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.MoLiaoCallOtherJoinRoomFailedNotify;
import com.evdarex.datacenter.notify.MoLiaoCallRoomPornNotify;
import com.xiangsi.live.R;

import async.ApiCall;

import io.reactivex.disposables.CompositeDisposable;

import event.MoLiaoCallVideoRoomFirstRemoteVideoDecodedEvent;
import event.MoLiaoCallVideoRoomOtherJoinedEvent;
import event.MoLiaoCallVideoRoomStateChangedEvent;
import event.VoiceRoomGiftSentEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import livedata.EventLiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.internal.functions.Functions;

import manager.FloatWindowManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import room.VideoRoomState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import voicecall.AgoraVoiceEngine;


public abstract class CallVideoRoomViewModel extends CallRoomViewModel {
    /**
     * Tracks the subscriptions started here, and onCleared disposes them.
     */
    public final CompositeDisposable disposables2 = new CompositeDisposable();

    //显示数据
    public MutableLiveData<String> portrait;
    /**
     * Like each field created in initLiveData, these have no initializer. The superclass
     * constructor calls initLiveData before this class's initializers run, so an initializer here,
     * even = null, would replace the object made there.
     */
    public MutableLiveData<Boolean> callConnected;
    public MutableLiveData<Integer> networkQuality;
    public MutableLiveData<Boolean> frontCamera;
    public MutableLiveData<Boolean> videoPaused;
    public MutableLiveData<Boolean> remoteMuted;
    public MutableLiveData<Boolean> rtcJoined;
    public MutableLiveData<Boolean> speakerOn;
    public MutableLiveData<Boolean> localVideoMirror;
    public MutableLiveData<Boolean> micEnabled;
    public MutableLiveData<Boolean> beautyOn;
    public MutableLiveData<Boolean> cameraEnabled;
    public MutableLiveData<Boolean> remoteVideoOn;
    public MutableLiveData<Boolean> videoOn;
    public MutableLiveData<String> showName;
    public MutableLiveData<Long> duration;//房间进行时长
    public MutableLiveData<String> roomTitle;
    public EventLiveData<Void> balanceInsufficient;//余额不足
    /**
     * Non-null only while the timer runs.
     */
    public CountDownTimer countDownTimer;
    /**
     * Start value for the timer, copied from duration on each start.
     */
    public long elapsedSeconds;

    /**
     * initLiveData has already run inside super(user). refreshUi here runs before a concrete
     * subclass's own fields are initialized.
     */
    public CallVideoRoomViewModel(TUser user) {
        super(user);
        portrait.setValue(user.getPortrait());
        showName.setValue(user.getShowName());
        refreshUi();
    }

    @Override
    public void initLiveData() {
        super.initLiveData();
        portrait = new MutableLiveData<>();
        callConnected = new MutableLiveData<>();
        networkQuality = new MutableLiveData<>();
        frontCamera = new MutableLiveData<>();
        // This is the only one of these with a starting value. toggleMute unboxes it, so it must
        // never hold null.
        videoPaused = new MutableLiveData<>(false);
        remoteMuted = new MutableLiveData<>();
        rtcJoined = new MutableLiveData<>();
        speakerOn = new MutableLiveData<>();
        localVideoMirror = new MutableLiveData<>();
        micEnabled = new MutableLiveData<>();
        beautyOn = new MutableLiveData<>();
        cameraEnabled = new MutableLiveData<>();
        remoteVideoOn = new MutableLiveData<>();
        videoOn = new MutableLiveData<>();
        showName = new MutableLiveData<>();
        duration = new MutableLiveData<>();
        roomTitle = new MutableLiveData<>();
        balanceInsufficient = new EventLiveData<>();
    }

    /**
     * On success of openChannel, rtcJoined, remoteMuted and videoPaused are all set to true before
     * refreshUi; a failure goes to showError.
     */
    public void joinRoom() {
        disposables2.add(
                FloatWindowManager.getInstance()
                        .openChannel()
                        .subscribe(
                                this::setCallActive,
                                this::onJoinRoomError
                        )
        );
    }
    private void setCallActive(Boolean success) throws Exception {
        rtcJoined.setValue(true);
        remoteMuted.setValue(true);
        videoPaused.setValue(true);
        refreshUi();
    }
    private void onJoinRoomError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    // 初始化Rtc视图
    public void initRtcView(Activity activity, ViewGroup localView, ViewGroup remoteView, ViewOutlineProvider outlineProvider) {
        FloatWindowManager.getInstance().initView(activity, localView, remoteView, outlineProvider);
        FloatWindowManager.getInstance().startPreview();
    }

    // 计时开始
    public void startCountDown() {
        // Stops any running timer first, so at most one ticks.
        stopCountDown();
        Long oldValue = duration.getValue();
        elapsedSeconds = oldValue != null ? oldValue : 0;
        // With Long.MAX_VALUE as the length, Long.MAX_VALUE minus millisUntilFinished is the
        // milliseconds since start, ticking every 1000 ms. onFinish is never reached in practice.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            public void onTick(long millisUntilFinished) {
                Long shown = duration.getValue();
                // The start value plus the time since start, so late ticks do not drift.
                duration.setValue(elapsedSeconds + (Long.MAX_VALUE - millisUntilFinished));
                // Each new minute of the call is settled with the server.
                if (shown != null && duration.getValue() / 60_000 > shown / 60_000) {
                    // Example: shown 119_800 and new 120_700 divide to 1 and 2, so checkBalance
                    // runs once for that minute. A null shown skips it.
                    checkBalance();
                }
            }
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    // 停止计时
    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Success is ignored; only a failure reaches showError.
     */
    public void subscribeHangup() {
        disposables2.add(
                FloatWindowManager.getInstance()
                        .hangup()
                        .subscribe(
                                Functions.emptyConsumer(),
                                this::onHangupError
                        )
        );
    }
    private void onHangupError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    // 检查余额
    public void checkBalance() {
        // No room state means no request is made.
        VideoRoomState roomState = FloatWindowManager.getInstance().getRoomState();
        if (roomState == null) {
            return;
        }
        // Time-based rooms ask for the call duration and the others ask for the balance. Both
        // success paths only call refreshUi.
        if (roomState.isTimeBased()) {
            disposables2.add(
                    FloatWindowManager.getInstance().fetchCallDuration()
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    this::onCallCountUpdated,
                                    this::onCallDurationError
                            )
            );
        } else {
            disposables2.add(
                    FloatWindowManager.getInstance().fetchBalance()
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    this::onBalanceUpdated,
                                    this::onCallTimeError
                            )
            );
        }
    }
    private void onCallCountUpdated(Boolean isZero) throws Exception {
        refreshUi();
    }

    private void onCallDurationError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    private void onBalanceUpdated(Boolean isZero) throws Exception {
        refreshUi();
    }

    private void onCallTimeError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    // 静音/取消静音
    public void toggleMute() {
        // videoPaused is the switch here. True sends muteMic, and its success sets false; false
        // sends unmuteMic, and its success sets true. Right after joinRoom succeeds it is true, so
        // the first toggle mutes.
        if (videoPaused.getValue()) {
            disposables2.add(
                    FloatWindowManager.getInstance()
                            .muteMic()
                            .subscribe(
                                    this::onMicMuted,
                                    this::onMuteStateError
                            )
            );
        } else {
            disposables2.add(
                    FloatWindowManager.getInstance()
                            .unmuteMic()
                            .subscribe(
                                    this::onMicUnmuted,
                                    this::onUnmuteError
                            )
            );
        }
    }
    private void onMicMuted(Boolean success) throws Exception {
        videoPaused.setValue(false);
        refreshUi();
    }
    private void onMuteStateError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    private void onMicUnmuted(Boolean success) throws Exception {
        videoPaused.setValue(true);
        refreshUi();
    }

    private void onUnmuteError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    // 切换摄像头
    public void switchCamera() {
        disposables2.add(
                FloatWindowManager.getInstance()
                        .switchCamera()
                        .subscribe(
                                this::onRemoteVideoUpdated,
                                this::onSwitchError
                        )
        );
    }
    private void onRemoteVideoUpdated(Boolean success) throws Exception {
        refreshUi();
    }

    private void onSwitchError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    // 释放通话资源
    public void stopRtc() {
        // Stops the local RTC without any hangup request; leave uses it.
        FloatWindowManager.getInstance().stopRtc();
    }

    // 刷新房间状态
    public void refreshRoomState() {
        // On success, rtcJoined, remoteMuted and videoPaused are all reset to false, the opposite
        // of what joinRoom sets, and then refreshUi runs.
        disposables2.add(
                FloatWindowManager.getInstance()
                        .fetchRoomState()
                        .subscribe(
                                this::resetCallState,
                                this::onRoomStateError
                        )
        );
    }
    private void resetCallState(Boolean success) throws Exception {
        rtcJoined.setValue(false);
        remoteMuted.setValue(false);
        videoPaused.setValue(false);
        refreshUi();
    }
    private void onRoomStateError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    public MutableLiveData<String> getPortrait() {
        return portrait;
    }

    public MutableLiveData<Boolean> getCallConnected() {
        return callConnected;
    }

    public MutableLiveData<Integer> getNetworkQuality() {
        return networkQuality;
    }

    public MutableLiveData<Boolean> getFrontCamera() {
        return frontCamera;
    }

    public MutableLiveData<Boolean> getVideoPaused() {
        return videoPaused;
    }

    public MutableLiveData<Boolean> getRemoteMuted() {
        return remoteMuted;
    }

    public MutableLiveData<Boolean> getRtcJoined() {
        return rtcJoined;
    }

    public MutableLiveData<Boolean> getSpeakerOn() {
        return speakerOn;
    }

    public MutableLiveData<Boolean> getLocalVideoMirror() {
        return localVideoMirror;
    }

    public MutableLiveData<Boolean> getMicEnabled() {
        return micEnabled;
    }

    public MutableLiveData<Boolean> getBeautyOn() {
        return beautyOn;
    }

    public MutableLiveData<Boolean> getCameraEnabled() {
        return cameraEnabled;
    }

    public MutableLiveData<Boolean> getRemoteVideoOn() {
        return remoteVideoOn;
    }

    public MutableLiveData<Boolean> getVideoOn() {
        return videoOn;
    }

    public MutableLiveData<String> getShowName() {
        return showName;
    }

    public MutableLiveData<Long> getDuration() {
        return duration;
    }

    public MutableLiveData<String> getRoomTitle() {
        return roomTitle;
    }

    public EventLiveData<Void> getBalanceInsufficient() {
        return balanceInsufficient;
    }

    @Override
    public void onCleared() {
        // super.onCleared releases the gift player and unregisters from the event bus. Then the
        // timer stops, the tracked subscriptions are disposed and FloatWindowManager is released.
        super.onCleared();
        stopCountDown();
        disposables2.dispose();
        FloatWindowManager.getInstance().release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallConsumerNotEnoughMoney(MoLiaoCallConsumerNotEnoughMoneyNotify notify) {
        VideoRoomState roomState = FloatWindowManager.getInstance().getRoomState();
        if (roomState == null) {
            return;
        }
        // payType 0 shows the own-balance message; any other value shows the other side's.
        if (roomState.getPayType() == 0) {
            showToast(Utils.getApp().getString(R.string.app_call_room_not_enough_money));
        } else {
            showToast(Utils.getApp().getString(R.string.app_call_room_other_not_enough_money));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallConsumerWillNotEnoughMoney(MoLiaoCallConsumerWillNotEnoughMoneyNotify notify) {
        VideoRoomState roomState = FloatWindowManager.getInstance().getRoomState();
        if (roomState == null) {
            return;
        }
        // Only payType 0 raises balanceInsufficient.
        if (roomState.getPayType() == 0) {
            balanceInsufficient.postValue(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallCountStarted(MoLiaoCallCountStartedNotify notify) {
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallOtherCloseRoom(MoLiaoCallOtherCloseRoomNotify notify) {
        showToast(Utils.getApp().getString(R.string.app_call_room_other_close_room));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallOtherJoinRoomFailed(MoLiaoCallOtherJoinRoomFailedNotify notify) {
        showToast(Utils.getApp().getString(R.string.app_call_room_other_join_room_failed));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallRoomPorn(MoLiaoCallRoomPornNotify notify) {
        // Non-empty tips from the notice win over the built-in strings; with null data the
        // built-in strings are used.
        MoLiaoCallRoomPornNotify.MoLiaoCallRoomPornData data = notify.getData();
        String tips = null;
        if (data != null && !StringUtils.isEmpty(data.getTips())) {
            tips = data.getTips();
        }
        // With kill true, only a toast is shown. Otherwise, after the toast, the channel is joined
        // again unless release is true, and a positive releaseTime schedules refreshRoomState; for
        // example, 30 posts it 30_000 ms later. With null data only the default tips toast
        // appears.
        if (data != null && Boolean.TRUE.equals(data.getKill())) {
            showToast(tips != null ? tips : Utils.getApp().getString(R.string.app_call_room_porn));
        } else {
            showToast(tips != null ? tips : Utils.getApp().getString(R.string.app_call_room_porn_tips));
            if (data != null && !Boolean.TRUE.equals(data.getRelease())) {
                joinRoom();
            }
            if (data != null && data.getReleaseTime() != null && data.getReleaseTime() > 0) {
                // releaseTime is in seconds; refreshRoomState runs on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(this::refreshRoomState, TimeUnit.SECONDS.toMillis(data.getReleaseTime()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallVideoRoomFirstRemoteVideoDecoded(MoLiaoCallVideoRoomFirstRemoteVideoDecodedEvent event) {
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallVideoRoomOtherJoined(MoLiaoCallVideoRoomOtherJoinedEvent event) {
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallVideoRoomStateChange(MoLiaoCallVideoRoomStateChangedEvent event) {
        refreshUi();
    }

    // What the room screen shows, set by updateRoomUi.
    public final MutableLiveData<Boolean> nameVisible = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> stateVisible = new MutableLiveData<>(true);
    public final MutableLiveData<String> state = new MutableLiveData<>();
    public final MutableLiveData<Boolean> timeVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> muted = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> muteVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> hangupVisible = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> cameraVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> gamesVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> giftVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> remoteVideoShown = new MutableLiveData<>(false);
    /**
     * Either 0 or 1; switchVideoView flips it after each successful swap.
     */
    public final MutableLiveData<Integer> floatingShape = new MutableLiveData<>(0);
    /**
     * True while the peer's video is hidden by switchRemoteVideo, and updateRoomUi keeps
     * remoteVideoShown false then.
     */
    public final MutableLiveData<Boolean> remoteVideoSwitched = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> switchRemoteVideoVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> fullBgVisible = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> floatingBgVisible = new MutableLiveData<>(false);
    /**
     * Latches to true the first time updateRoomUi sees a joined room.
     */
    public boolean wasInRoom;

    /**
     * Binds the small (floating) and the big (full) video container of a screen.
     */
    public void bindVideoViews(Activity activity, ViewGroup floatingView, ViewGroup fullView, ViewOutlineProvider outlineProvider) {
        // The floating container goes to initRtcView as localView and the full container as
        // remoteView, and then the preview starts.
        initRtcView(activity, floatingView, fullView, outlineProvider);
    }

    /**
     * Swaps the local and the remote video between the big and the small container.
     */
    public void switchVideoView() {
        // The result is moved to the main thread because LiveData.setValue must run there.
        // floatingShape is unboxed, so it must not hold null.
        disposables2.add(AgoraVoiceEngine.getInstance().swapVideoViews()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> floatingShape.setValue(floatingShape.getValue() == 0 ? 1 : 0), this::showError));
    }

    /**
     * Hides the peer's video, or shows it again.
     */
    public void switchRemoteVideo() {
        // hide is fixed before the request, so the flag set on success matches the action that was
        // sent. A failure leaves the flag as it was.
        boolean hide = !Boolean.TRUE.equals(remoteVideoSwitched.getValue());
        disposables2.add((hide ? AgoraVoiceEngine.getInstance().hideRemoteVideo() : AgoraVoiceEngine.getInstance().showRemoteVideo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    remoteVideoSwitched.setValue(hide);
                    refreshUi();
                }, this::showError));
    }

    /**
     * Turns this user's camera off, or on again.
     */
    public void toggleCamera() {
        // Only an explicit false turns the camera on; true, or no value yet, turns it off.
        // Example: null gives off, false gives on, true gives off. The change is applied and shown
        // at once, without waiting for a result.
        boolean on = Boolean.FALSE.equals(cameraEnabled.getValue());
        FloatWindowManager.getInstance().setCameraOn(on);
        cameraEnabled.setValue(on);
        refreshUi();
    }

    /**
     * Leaves the room, telling the server; the screen closes once the room is left.
     */
    public ApiCall<Boolean> hangup() {
        // Returns the call unsubscribed, so the caller runs it and handles the result.
        return FloatWindowManager.getInstance().hangup();
    }

    /**
     * Leaves the channel as the screen goes away.
     */
    public void leave() {
        // Only stops the local RTC through stopRtc; unlike hangup, no hangup request is made.
        stopRtc();
    }

    /**
     * Sets what the screen shows from the room's state; closes the screen once a room it was in
     * has ended.
     */
    public void updateRoomUi() {
        // The state has three levels: inRoom needs a joined room, talking also needs the peer
        // joined, and remoteVideo also needs the peer's video. Example: joined with the peer not
        // yet in shows the state text and the mute and camera buttons, but no gift, games or
        // timer. Once the peer joins, the state text hides and gift and games show.
        VideoRoomState room = FloatWindowManager.getInstance().getRoomState();
        boolean inRoom = room != null && room.joined;
        boolean talking = inRoom && room.otherJoined;
        boolean remoteVideo = talking && room.remoteVideo;
        wasInRoom |= inRoom;
        stateVisible.setValue(!talking);
        timeVisible.setValue(talking && room.isCounting());
        muteVisible.setValue(inRoom);
        // muted and floatingBgVisible read micOn and cameraOn only inside the room, so both are
        // false otherwise.
        muted.setValue(inRoom && !room.micOn);
        cameraVisible.setValue(inRoom);
        giftVisible.setValue(talking);
        gamesVisible.setValue(talking);
        switchRemoteVideoVisible.setValue(remoteVideo);
        // The peer's video shows only when it exists and the user has not hidden it. fullBgVisible
        // depends only on remoteVideo, so hiding the peer's video does not bring the full
        // background back.
        remoteVideoShown.setValue(remoteVideo && !Boolean.TRUE.equals(remoteVideoSwitched.getValue()));
        fullBgVisible.setValue(!remoteVideo);
        floatingBgVisible.setValue(inRoom && !room.cameraOn);
        // Starts the timer only if none is running, so repeated refreshes do not reset the count.
        if (talking && room.isCounting()) {
            if (countDownTimer == null) {
                startCountDown();
            }
        } else {
            stopCountDown();
        }
        // A null room after a joined one ends the screen. A null room before any join does not,
        // and neither does a room that is present but unjoined.
        if (wasInRoom && room == null) {
            finish();
        }
    }

    /**
     * Closes the screen.
     */
    public void finish() {
        // callEnded is set only once, so observers are not notified again.
        if (!Boolean.TRUE.equals(callEnded.getValue())) {
            callEnded.setValue(true);
        }
    }

    /**
     * getAvatar, getName, getTime, getNotEnoughMoney and getFinish return the same objects as
     * getPortrait, getShowName, getDuration, getBalanceInsufficient and getCallEnded.
     */
    public MutableLiveData<String> getAvatar() {
        return portrait;
    }

    public MutableLiveData<String> getName() {
        return showName;
    }

    public MutableLiveData<Long> getTime() {
        return duration;
    }

    public EventLiveData<Void> getNotEnoughMoney() {
        return balanceInsufficient;
    }

    public MutableLiveData<Boolean> getFinish() {
        return callEnded;
    }

    /**
     * The gift effects to show come from the GiftEffectPlayer held in disposables.
     */
    public LiveData<VoiceRoomGiftSentEvent.GiftSentData> getGiftShowData() {
        return disposables.getData();
    }

    public MutableLiveData<Boolean> getNameVisible() {
        return nameVisible;
    }

    public MutableLiveData<Boolean> getStateVisible() {
        return stateVisible;
    }

    public MutableLiveData<String> getState() {
        return state;
    }

    public MutableLiveData<Boolean> getTimeVisible() {
        return timeVisible;
    }

    public MutableLiveData<Boolean> getMuted() {
        return muted;
    }

    public MutableLiveData<Boolean> getMuteVisible() {
        return muteVisible;
    }

    public MutableLiveData<Boolean> getHangupVisible() {
        return hangupVisible;
    }

    public MutableLiveData<Boolean> getCameraVisible() {
        return cameraVisible;
    }

    public MutableLiveData<Boolean> getGamesVisible() {
        return gamesVisible;
    }

    public MutableLiveData<Boolean> getGiftVisible() {
        return giftVisible;
    }

    public MutableLiveData<Boolean> getRemoteVideoShown() {
        return remoteVideoShown;
    }

    public MutableLiveData<Integer> getFloatingShape() {
        return floatingShape;
    }

    public MutableLiveData<Boolean> getRemoteVideoSwitched() {
        return remoteVideoSwitched;
    }

    public MutableLiveData<Boolean> getSwitchRemoteVideoVisible() {
        return switchRemoteVideoVisible;
    }

    public MutableLiveData<Boolean> getFullBgVisible() {
        return fullBgVisible;
    }

    public MutableLiveData<Boolean> getFloatingBgVisible() {
        return floatingBgVisible;
    }

    public abstract ApiCall<Boolean> fetchRoomState();

    // 刷新UI显示内容
    public abstract void refreshUi();
}
