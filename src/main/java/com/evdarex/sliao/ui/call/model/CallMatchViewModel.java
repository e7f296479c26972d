/*
 * Drives random matching for one media type through the match repository, exposing screen state as
 * live data. startMatch either opens the room at once when the server matched immediately or
 * switches to the waiting state; while waiting, a success notice fetches the matched room and
 * opens it, and a timeout notice ends the wait and raises the timeout flag. The model registers
 * itself on the app event bus when built and unregisters when cleared.
 */
package com.evdarex.sliao.ui.call.model;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.MoLiaoCallSuccessNotify;
import com.evdarex.datacenter.notify.MoLiaoMQTTMatchTimeoutNotify;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.uikit.lifecycle.LifecycleToastViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.holder.MoLiaoMatchStateChangedEvent;
import app.model.holder.SelfUserInfoChangedEvent;
import async.ApiCall;
import beans.MoLiaoCallInfo;
import chat.listener.Logger;
import androidx.lifecycle.MutableLiveData;
import manager.ConversationManager;
import manager.UserRepository;
import repository.MoLiaoMatchRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import service.ServiceLocator;
import voicecall.CallManager;

/**
 * Random matching of one media type (1 voice, 2 video): start, cancel, the timeout, and the room
 * that opens once matched.
 */
public class CallMatchViewModel extends LifecycleToastViewModel {

    public final int matchType;
    public final MutableLiveData<Boolean> closeVisible = new MutableLiveData<>(true);
    public final MutableLiveData<String> avatar = new MutableLiveData<>();
    /**
     * matching, startVisible and stopVisible change together only through setMatching, so the
     * start and stop buttons always show opposite to each other; matching also gates the success
     * handler.
     */
    public final MutableLiveData<Boolean> matching = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> startVisible = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> stopVisible = new MutableLiveData<>(false);
    /**
     * Raised by the match timeout notice and cleared by onTimeoutConfirm or the next startMatch.
     */
    public final MutableLiveData<Boolean> timeout = new MutableLiveData<>(false);

    public CallMatchViewModel(int matchType) {
        this.matchType = matchType;
        // Seeds the avatar now; the handler ignores its event, so null is fine.
        onSelfUserInfoChanged(null);
        VoiceSocialApplication.getEventBus().register(this);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        VoiceSocialApplication.getEventBus().unregister(this);
    }

    /**
     * Starts waiting for a match; a user already waiting is matched at once and the room opens.
     */
    public ApiCall<Boolean> startMatch() {
        timeout.setValue(false);
        // true means the server matched at once and the room opens now; false means this user now
        // waits for a success or timeout notice.
        return MoLiaoMatchRepository.getInstance().startMatch(matchType).doOnSuccess(matched -> {
            if (matched) {
                openRoom(MoLiaoMatchRepository.getInstance().getMatchInfo().getRoom());
            } else {
                setMatching(true);
            }
        });
    }

    public ApiCall<Boolean> cancelMatch() {
        return MoLiaoMatchRepository.getInstance().cancelMatch().doOnSuccess(ok -> setMatching(false));
    }

    /**
     * The timeout notice was read: back to the start.
     */
    public void onTimeoutConfirm() {
        timeout.setValue(false);
    }

    public MutableLiveData<Boolean> getCloseVisible() {
        return closeVisible;
    }

    public MutableLiveData<String> getAvatar() {
        return avatar;
    }

    public MutableLiveData<Boolean> getMatching() {
        return matching;
    }

    public MutableLiveData<Boolean> getStartVisible() {
        return startVisible;
    }

    public MutableLiveData<Boolean> getStopVisible() {
        return stopVisible;
    }

    public MutableLiveData<Boolean> getTimeout() {
        return timeout;
    }

    private void setMatching(boolean on) {
        matching.setValue(on);
        startVisible.setValue(!on);
        stopVisible.setValue(on);
    }

    private void openRoom(MoLiaoCallInfo room) {
        // Leaving the waiting state first means a later success notice, which checks matching,
        // won't open a second room.
        setMatching(false);
        // The room shows the peer's name and avatar; the id alone when the user can't be had.
        ConversationManager.getInstance().getUserInfo(room.getUserId())
                .onErrorReturnItem(TUser.newInstance(room.getUserId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(peer -> CallManager.openRoom(peer, room.getMediaType(), 0, 0, false),
                        ServiceLocator.get(Logger.class)::logException);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfUserInfoChanged(SelfUserInfoChangedEvent event) {
        TUser self = UserRepository.getInstance().getCurrentUser();
        // No signed-in user gives a null avatar.
        avatar.setValue(self == null ? null : self.getPortrait());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoMatchStateChanged(MoLiaoMatchStateChangedEvent event) {
        // Any match state change makes the close button visible again; the event's content isn't
        // read.
        closeVisible.setValue(true);
    }

    /**
     * Another user was matched with this waiting one: the server opened the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallSuccess(MoLiaoCallSuccessNotify notify) {
        // Acted on only while waiting: before startMatch, and after cancel, timeout or an opened
        // room, matching is false and the notice is dropped.
        if (Boolean.TRUE.equals(matching.getValue())) {
            MoLiaoMatchRepository.getInstance().fetchMatchedRoom().subscribe(this::openRoom, this::showError);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoMQTTMatchTimeout(MoLiaoMQTTMatchTimeoutNotify notify) {
        // The repository is told before the UI leaves the waiting state and shows the timeout
        // notice.
        MoLiaoMatchRepository.getInstance().onTimeout();
        setMatching(false);
        timeout.setValue(true);
    }
}
