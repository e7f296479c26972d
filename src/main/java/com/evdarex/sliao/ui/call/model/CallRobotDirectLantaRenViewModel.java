/*
 * Places a voice call (media type 1) to a robot user and joins the room once both the call's
 * result and the server's success notice have arrived, in either order.
 */
package com.evdarex.sliao.ui.call.model;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.MoLiaoCallSuccessNotify;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import async.ApiCall;
import beans.MoLiaoCallInfo;
import manager.VoiceRoomManager;
import repository.MoLiaoCallRepository;

/**
 * A voice call with a robot user, which answers at once: the room opens on the server's success.
 */
public class CallRobotDirectLantaRenViewModel extends CallLantaRenViewModel {

    /**
     * answered and placed form a two-way handshake: whichever arrives second joins. Success first
     * sets answered with placed still null, so it waits; the call result then stores the info,
     * sees answered, and joins.
     */
    public boolean answered;
    public MoLiaoCallInfo placed;

    public CallRobotDirectLantaRenViewModel(TUser user) {
        super(user);
        roomTitle.setValue(Utils.getApp().getString(R.string.app_call_room_state_calling));
        disposables3.add(MoLiaoCallRepository.getInstance().call(user.getUserId(), 1).subscribe(info -> {
            placed = info;
            if (answered) {
                joinRoom(info);
            }
        }, throwable -> {
            // A failed call shows the error and closes the screen.
            showError(throwable);
            finish();
        }));
    }

    @Override
    public ApiCall<Boolean> fetchRoomState() {
        return VoiceRoomManager.getInstance().fetchRoomState();
    }

    @Override
    public void refreshUi() {
        updateRoomUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallSuccess(MoLiaoCallSuccessNotify notify) {
        answered = true;
        if (placed != null) {
            joinRoom(placed);
        }
    }
}
