package com.evdarex.sliao.ui.call.model;

import com.evdarex.datacenter.db.entity.TUser;

import async.ApiCall;
import manager.FloatWindowManager;
import repository.MoLiaoMatchRepository;

/**
 * The video room of a random match: the server opened it when it matched the two users, so it is
 * joined at once.
 */
public class CallMatchVideoRoomViewModel extends CallVideoRoomViewModel {

    public CallMatchVideoRoomViewModel(TUser user) {
        super(user);
        FloatWindowManager.getInstance().prepare(MoLiaoMatchRepository.getInstance().getMatchInfo().getRoom());
        joinRoom();
    }

    @Override
    public ApiCall<Boolean> fetchRoomState() {
        return FloatWindowManager.getInstance().fetchRoomState();
    }

    @Override
    public void refreshUi() {
        updateRoomUi();
    }
}
