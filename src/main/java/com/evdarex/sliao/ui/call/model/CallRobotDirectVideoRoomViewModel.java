/*
 * Places a video call (media type 2) to a robot user and joins the room once both the call's
 * result and the server's success notice have come, in either order.
 */
package com.evdarex.sliao.ui.call.model;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.MoLiaoCallSuccessNotify;
import com.xiangsi.live.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import async.ApiCall;
import manager.FloatWindowManager;
import repository.MoLiaoCallRepository;

/**
 * A video call with a robot user, which answers at once: the room opens on the server's success.
 */
public class CallRobotDirectVideoRoomViewModel extends CallVideoRoomViewModel {

    public boolean answered;
    /**
     * Only a flag here, since the call info goes to the float window manager as soon as it
     * arrives, before any join.
     */
    public boolean placed;

    public CallRobotDirectVideoRoomViewModel(TUser user) {
        super(user);
        state.setValue(Utils.getApp().getString(R.string.app_call_room_state_calling));
        disposables2.add(MoLiaoCallRepository.getInstance().call(user.getUserId(), 2).subscribe(info -> {
            placed = true;
            // Handed over before the answered check, so on both paths joinRoom, which takes no
            // room, runs after the info is prepared.
            FloatWindowManager.getInstance().prepare(info);
            if (answered) {
                joinRoom();
            }
        }, throwable -> {
            // A failed call shows the error and closes the screen.
            showError(throwable);
            finish();
        }));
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
     * The robot answered; the success may come before the call's own answer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallSuccess(MoLiaoCallSuccessNotify notify) {
        answered = true;
        if (placed) {
            joinRoom();
        }
    }
}
