/*
 * Drives a voice call screen from the room state held by VoiceRoomManager. Joining, muting, taking
 * a seat and hanging up go to the manager, and each result comes back as refreshUi or showError.
 * Event-bus notices show a toast, raise balanceInsufficient or call refreshUi. updateRoomUi turns
 * the current room state into LiveData values, runs a call timer while both sides are in and
 * counting, and ends the screen once a joined room is gone. Subclasses supply refreshUi and
 * fetchRoomState.
 */
package com.evdarex.sliao.ui.call.model;

import android.os.CountDownTimer;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.MoLiaoCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.MoLiaoCallConsumerWillNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.MoLiaoCallCountStartedNotify;
import com.evdarex.datacenter.notify.MoLiaoCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.MoLiaoCallOtherJoinRoomFailedNotify;
import com.xiangsi.live.R;

import async.ApiCall;

import beans.MoLiaoCallInfo;

import io.reactivex.disposables.CompositeDisposable;

import event.MoLiaoCallVoiceRoomOtherJoinedEvent;
import event.MoLiaoCallVoiceRoomStateChangedEvent;

import livedata.EventLiveData;
import androidx.lifecycle.MutableLiveData;

import manager.VoiceRoomManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import room.VoiceRoomState;

import io.reactivex.schedulers.Schedulers;

public abstract class CallLantaRenViewModel extends CallRoomViewModel {
    /**
     * Holds each subscription this class starts, except the one in leave, and onCleared disposes
     * it. Because it has an initializer, it exists before the constructor body calls refreshUi.
     */
    public final CompositeDisposable disposables3 = new CompositeDisposable();
    /**
     * The LiveData fields below are created in initLiveData, which the superclass constructor
     * calls before this class's field initializers run. An initializer added to one of them, even
     * = null, would run afterwards and overwrite the object created there.
     */
    public MutableLiveData<String> portrait;
    public MutableLiveData<String> avatarUrl;
    public MutableLiveData<String> showName;
    public MutableLiveData<Boolean> micEnabled;
    public MutableLiveData<String> roomTitle;
    public MutableLiveData<Boolean> speakerOn;
    public MutableLiveData<Long> duration;//房间进行时长
    public MutableLiveData<Boolean> lockedRoom;
    public MutableLiveData<Boolean> seatOpen;
    public MutableLiveData<Boolean> recording;
    public MutableLiveData<Boolean> followed;
    public MutableLiveData<Boolean> handsUp;
    public EventLiveData<Void> balanceInsufficient;//余额不足
    /**
     * Non-null only while a timer runs; updateRoomUi relies on that so it does not restart a
     * running timer.
     */
    public CountDownTimer countDownTimer;
    /**
     * Copied from duration each time the timer starts, so a restarted timer continues from the
     * shown value instead of from zero.
     */
    public long elapsedSeconds;

    /**
     * When this body runs, super(user) has already called initLiveData and registered with the
     * event bus. portrait and avatarUrl both take the user's portrait. refreshUi runs here before
     * a concrete subclass's own field initializers have run.
     */
    public CallLantaRenViewModel(TUser user) {
        super(user);
        portrait.setValue(user.getPortrait());
        avatarUrl.setValue(user.getPortrait());
        showName.setValue(user.getShowName());
        refreshUi();
    }

    @Override
    public void initLiveData() {
        super.initLiveData();
        portrait = new MutableLiveData<>();
        avatarUrl = new MutableLiveData<>();
        showName = new MutableLiveData<>();
        micEnabled = new MutableLiveData<>();
        roomTitle = new MutableLiveData<>();
        speakerOn = new MutableLiveData<>();
        duration = new MutableLiveData<>();
        lockedRoom = new MutableLiveData<>();
        seatOpen = new MutableLiveData<>();
        recording = new MutableLiveData<>();
        followed = new MutableLiveData<>();
        handsUp = new MutableLiveData<>();
        balanceInsufficient = new EventLiveData<>();
    }

    // 开始计时
    public void startCountDown() {
        // Cancels any running timer first, so at most one ever ticks.
        stopCountDown();
        Long oldValue = duration.getValue();
        elapsedSeconds = oldValue != null ? oldValue : 0;
        // With Long.MAX_VALUE as the length, Long.MAX_VALUE minus millisUntilFinished is the
        // milliseconds since start, and onFinish is never reached in practice. Ticks come every
        // 1000 ms.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            public void onTick(long millisUntilFinished) {
                Long shown = duration.getValue();
                // The value is the start value plus the time since start, not the old value plus
                // one step, so a late tick does not make it drift.
                duration.setValue(elapsedSeconds + (Long.MAX_VALUE - millisUntilFinished));
                // Each new minute of the call is settled with the server.
                if (shown != null && duration.getValue() / 60_000 > shown / 60_000) {
                    // The check fires when the value crosses a multiple of 60_000. For example,
                    // shown 59_500 and new 60_400 divide to 0 and 1. A null shown, as on the first
                    // tick after duration was empty, skips the check.
                    disposables3.add(VoiceRoomManager.getInstance().fetchBalance().subscribe(ok -> refreshUi(), CallLantaRenViewModel.this::showError));
                }
            }
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    // 停止计时
    public void stopCountDown() {
        // Clearing the field to null lets updateRoomUi start a fresh timer later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    // 静音/取消静音
    public void toggleMic() {
        // The mute or unmute choice comes from VoiceRoomManager's room state, not from micEnabled.
        // A null getRoomState() means no room is active, so nothing is toggled. On
        // success the UI is re-read through refreshUi.
        VoiceRoomState roomState = VoiceRoomManager.getInstance().getRoomState();
        if (roomState == null) {
            return;
        }
        // No LiveData is set here directly; micEnabled only changes when refreshUi leads back to
        // the new room state.
        if (roomState.isMicOn()) {
            disposables3.add(
                    VoiceRoomManager.getInstance()
                            .muteMic()
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    this::onJoinSuccess,
                                    this::onJoinError
                            )
            );
        } else {
            disposables3.add(
                    VoiceRoomManager.getInstance()
                            .unmuteMic()
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    this::onLeaveSuccess,
                                    this::onLeaveError
                            )
            );
        }
    }
    private void onJoinSuccess(Boolean success) throws Exception {
        refreshUi();
    }
    private void onJoinError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    private void onLeaveSuccess(Boolean success) throws Exception {
        refreshUi();
    }

    private void onLeaveError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    // 切换上麦/下麦
    public void toggleSeat() {
        VoiceRoomState roomState = VoiceRoomManager.getInstance().getRoomState();
        if (roomState == null) {
            return;
        }
        // Follows the same pattern as toggleMic. isOnSeat picks leaveSeat or takeSeat, a null room
        // state does nothing, and each result goes to refreshUi or showError.
        if (roomState.isOnSeat()) {
            disposables3.add(
                    VoiceRoomManager.getInstance()
                            .leaveSeat()
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    this::onSeatChanged,
                                    this::onSeatError
                            )
            );
        } else {
            disposables3.add(VoiceRoomManager.getInstance()
                    .takeSeat()
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onStateChanged,
                            this::onStateError));
        }
    }
    private void onSeatChanged(Boolean success) throws Exception {
        refreshUi();
    }
    private void onSeatError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    private void onStateChanged(Boolean success) throws Exception {
        refreshUi();
    }

    private void onStateError(Throwable throwable) throws Exception {
        showError(throwable);
    }

    public MutableLiveData<String> getAvatarUrl() {
        return avatarUrl;
    }

    public MutableLiveData<String> getPortrait() {
        return portrait;
    }

    public MutableLiveData<Boolean> getSeatOpen() {
        return seatOpen;
    }

    public MutableLiveData<Boolean> getRecording() {
        return recording;
    }

    public MutableLiveData<Boolean> getLockedRoom() {
        return lockedRoom;
    }

    public MutableLiveData<Boolean> getFollowed() {
        return followed;
    }

    public MutableLiveData<Boolean> getSpeakerOn() {
        return speakerOn;
    }

    public MutableLiveData<Boolean> getMicEnabled() {
        return micEnabled;
    }

    public MutableLiveData<Boolean> getHandsUp() {
        return handsUp;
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
        // super.onCleared releases the gift player and unregisters from the event bus. The timer
        // is then stopped and the tracked subscriptions are disposed.
        super.onCleared();
        stopCountDown();
        disposables3.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallConsumerNotEnoughMoney(MoLiaoCallConsumerNotEnoughMoneyNotify notify) {
        VoiceRoomState roomState = VoiceRoomManager.getInstance().getRoomState();
        if (roomState == null) {
            return;
        }
        // payType 0 shows the own-balance message; any other value shows the message about the
        // other side's balance.
        if (roomState.getPayType() == 0) {
            showToast(Utils.getApp().getString(R.string.app_call_room_not_enough_money));
        } else {
            showToast(Utils.getApp().getString(R.string.app_call_room_other_not_enough_money));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallConsumerWillNotEnoughMoney(MoLiaoCallConsumerWillNotEnoughMoneyNotify notify) {
        VoiceRoomState roomState = VoiceRoomManager.getInstance().getRoomState();
        if (roomState == null) {
            return;
        }
        // Only payType 0 raises the one-shot balanceInsufficient event.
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
    public void onMoLiaoCallLantaRenOtherJoined(MoLiaoCallVoiceRoomOtherJoinedEvent event) {
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallLantaRenStateChanged(MoLiaoCallVoiceRoomStateChangedEvent event) {
        refreshUi();
    }

    /**
     * Latches to true the first time updateRoomUi sees a joined room, and nothing here sets it
     * back to false.
     */
    public boolean wasInRoom;

    /**
     * Sets what the screen shows from the room's state; closes the screen once a room it was in
     * has ended.
     */
    public void updateRoomUi() {
        VoiceRoomState room = VoiceRoomManager.getInstance().getRoomState();
        // Worked case: at first the room is null, so wasInRoom stays false and the screen is not
        // closed. After a join wasInRoom is true, and a later null room calls finish. A room that
        // is still present but no longer joined only clears micEnabled and seatOpen and stops the
        // timer.
        boolean inRoom = room != null && room.joined;
        wasInRoom |= inRoom;
        micEnabled.setValue(inRoom && room.isMicOn());
        seatOpen.setValue(inRoom && room.isOnSeat());
        // The timer starts only when none is running, so repeated refreshes do not reset the
        // count; every other state stops it.
        if (inRoom && room.otherJoined && room.isCounting()) {
            if (countDownTimer == null) {
                startCountDown();
            }
        } else {
            stopCountDown();
        }
        if (wasInRoom && room == null) {
            finish();
        }
    }

    /**
     * Joins the room the call opened.
     */
    public void joinRoom(MoLiaoCallInfo info) {
        disposables3.add(VoiceRoomManager.getInstance().join(info).subscribe(ok -> refreshUi(), this::showError));
    }

    /**
     * Returns the call unsubscribed, so the caller decides when it runs and handles its result.
     */
    public ApiCall<Boolean> hangup() {
        return VoiceRoomManager.getInstance().hangup();
    }

    public void leave() {
        // Runs the hangup and ignores both outcomes. This subscription is not added to
        // disposables3, so onCleared does not cancel it.
        VoiceRoomManager.getInstance().hangup().subscribe(ok -> { }, error -> { });
    }

    public void finish() {
        // Sets callEnded only once, so observers are not notified again on later calls.
        if (!Boolean.TRUE.equals(callEnded.getValue())) {
            callEnded.setValue(true);
        }
    }

    public MutableLiveData<Boolean> getFinish() {
        return callEnded;
    }

    public abstract ApiCall<Boolean> fetchRoomState();
    // 刷新UI显示内容
    public abstract void refreshUi();
}
