/*
 * Runs a direct voice call on top of the shared voice room model. On the calling side it places a
 * voice call (media type 1), waits for the ringing to end, then joins the call's room if the peer
 * answered or closes if not; on the answering side it joins at once, from the match info when
 * fromType is 0 and from the call info otherwise. Hanging up and leaving also cancel the call on
 * the server.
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
import manager.VoiceRoomManager;
import repository.MoLiaoCallRepository;
import repository.MoLiaoMatchRepository;

/**
 * A voice call with a user: this side calls (isCallOther) and the room opens once the peer answers,
 * or this side has answered (or was matched, fromType 0) and joins at once.
 */
public class CallDirectLantaRenViewModel extends CallLantaRenViewModel {

    public final boolean isCallOther;
    public final int fromType;

    public CallDirectLantaRenViewModel(TUser user, boolean isCallOther, int fromType) {
        super(user);
        this.isCallOther = isCallOther;
        this.fromType = fromType;
        if (isCallOther) {
            roomTitle.setValue(Utils.getApp().getString(R.string.app_call_room_state_calling));
            // The call's success only refreshes the room UI; the room is joined later, in the
            // state-change handler. A failure shows the error and closes the screen.
            disposables3.add(MoLiaoCallRepository.getInstance().call(user.getUserId(), 1)
                    .subscribe(info -> refreshUi(), throwable -> {
                        showError(throwable);
                        finish();
                    }));
        } else if (fromType == 0) {
            joinRoom(MoLiaoMatchRepository.getInstance().getMatchInfo().getRoom());
        } else {
            joinRoom(MoLiaoCallRepository.getInstance().getCallInfo());
        }
    }

    @Override
    public ApiCall<Boolean> hangup() {
        // The parent's hangup runs only after the cancel succeeds, chained by flatMap; a failed
        // cancel fails the whole hangup.
        return MoLiaoCallRepository.getInstance().cancel().flatMap(ok -> super.hangup());
    }

    @Override
    public void leave() {
        // Leaving cancels without waiting and ignores both outcomes, so the parent's leave always
        // runs.
        MoLiaoCallRepository.getInstance().cancel().subscribe(ok -> { }, error -> { });
        super.leave();
    }

    @Override
    public ApiCall<Boolean> fetchRoomState() {
        return VoiceRoomManager.getInstance().fetchRoomState();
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
        // Only the end of ringing (state 0) on the calling side matters; the answering side joined
        // in the constructor.
        if (event.getState() != 0 || !isCallOther) {
            return;
        }
        if (MoLiaoCallRepository.getInstance().isAnswered()) {
            roomTitle.setValue(Utils.getApp().getString(R.string.app_call_room_state_joining));
            joinRoom(MoLiaoCallRepository.getInstance().getCallInfo());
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
