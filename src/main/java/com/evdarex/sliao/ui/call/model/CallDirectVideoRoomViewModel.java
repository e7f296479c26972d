/*
 * Runs a direct video call on the shared video room model. The calling side places a video call
 * (media type 2) and waits for the ringing to end, then joins if the peer answered or closes if
 * not; the answering side joins at once with the current call info. Before each join the call info
 * is handed to the float window manager, which also serves the room state here.
 */
package com.evdarex.sliao.ui.call.model;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.MoLiaoCallRefusedNotify;
import com.evdarex.datacenter.notify.MoLiaoMQTTCallTimeoutNotify;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.holder.MoLiaoCallStateChangedEvent;
import async.ApiCall;
import manager.FloatWindowManager;
import repository.MoLiaoCallRepository;

/**
 * A video call with a user: this side calls (isCallOther) and the room opens once the peer answers,
 * or this side has answered and joins at once. fromType 1 and 2 are the call's entry (home page or
 * chat); a matched voice room comes as fromType 0.
 */
public class CallDirectVideoRoomViewModel extends CallVideoRoomViewModel {

    public final boolean isCallOther;
    public final int fromType;

    public CallDirectVideoRoomViewModel(TUser user, boolean isCallOther, int fromType) {
        super(user);
        this.isCallOther = isCallOther;
        this.fromType = fromType;
        if (isCallOther) {
            state.setValue(Utils.getApp().getString(R.string.app_call_room_state_calling));
            // Success only refreshes the UI; joining waits for the state-change event. Failure
            // shows the error and closes the screen.
            disposables2.add(MoLiaoCallRepository.getInstance().call(user.getUserId(), 2)
                    .subscribe(info -> refreshUi(), this::onCallFailed));
        } else {
            // joinRoom takes no room, so the call info goes to the float window manager first.
            FloatWindowManager.getInstance().prepare(MoLiaoCallRepository.getInstance().getCallInfo());
            joinRoom();
        }
    }

    private void onCallFailed(Throwable throwable) {
        showError(throwable);
        finish();
    }

    @Override
    public ApiCall<Boolean> hangup() {
        // Cancel first; the parent's hangup runs only if it succeeds, so a failed cancel fails the
        // hangup.
        return MoLiaoCallRepository.getInstance().cancel().flatMap(ok -> super.hangup());
    }

    @Override
    public void leave() {
        // Cancel is fire-and-forget with both results ignored; the parent's leave runs regardless.
        MoLiaoCallRepository.getInstance().cancel().subscribe(ok -> { }, error -> { });
        super.leave();
    }

    @Override
    public ApiCall<Boolean> fetchRoomState() {
        return FloatWindowManager.getInstance().fetchRoomState();
    }

    @Override
    public void refreshUi() {
        updateRoomUi();
    }

    /**
     * The ringing ended: the room opens if the peer answered, else the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallStateChanged(MoLiaoCallStateChangedEvent event) {
        // Ignored unless ringing ended (state 0) and this side called; the answerer is already in
        // the room.
        if (event.getState() != 0 || !isCallOther) {
            return;
        }
        if (MoLiaoCallRepository.getInstance().isAnswered()) {
            state.setValue(Utils.getApp().getString(R.string.app_call_room_state_joining));
            FloatWindowManager.getInstance().prepare(MoLiaoCallRepository.getInstance().getCallInfo());
            joinRoom();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallRefused(MoLiaoCallRefusedNotify notify) {
        showToast(Utils.getApp().getString(R.string.app_call_room_refused));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoMQTTCallTimeout(MoLiaoMQTTCallTimeoutNotify notify) {
        showToast(Utils.getApp().getString(R.string.app_call_room_timeout));
    }
}
