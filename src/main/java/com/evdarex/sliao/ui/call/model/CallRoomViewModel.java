/*
 * Base for the call screens. It owns the loading, room-closed and call-ended LiveData, loads gift
 * bag and gift shop pages for the peer in callUser, and plays gift effects sent between this user
 * and that peer. The constructor calls initLiveData, stores callUser and registers for event-bus
 * events. onCleared undoes the registration and releases the gift player, whose playback also
 * pauses and resumes with the screen.
 */
package com.evdarex.sliao.ui.call.model;

import androidx.lifecycle.MutableLiveData;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.GiftBagBean;
import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.GiftShopBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.uikit.lifecycle.LifecycleToastViewModel;

import async.ApiCall;

import event.VoiceRoomGiftSentEvent;

import gift.GiftEffectPlayer;

import manager.AccountApi;
import manager.ConfigManager;
import manager.UserRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;

import util.ThreadUtils;

public class CallRoomViewModel extends LifecycleToastViewModel {

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Plays gift effects; pause, resume and release are tied to onPause, onResume and onCleared.
     */
    public final GiftEffectPlayer disposables = new GiftEffectPlayer();
    public final MutableLiveData<Boolean> roomClosed = new MutableLiveData<>();
    public final MutableLiveData<Boolean> callEnded = new MutableLiveData<>();
    public TUser callUser;

    /**
     * Waits 100 ms before passing on a page whose lottery value is at least the configured
     * lucky-gift minimum; with no config it returns at once. The wait sits in map, after
     * subscribeOn(Schedulers.io()) in requestGiftBag.
     */
    public static GiftBagBean throttleLuckyGiftBag(GiftBagBean data) throws Exception {
        ConfigBean config = ConfigManager.getInstance().getConfig();
        if (config != null && data.getLottery() >= config.getLuckyGiftMinLottery()) {
            ThreadUtils.sleep(100L);
        }
        return data;
    }

    /**
     * Applies the same rule as throttleLuckyGiftBag, for gift shop pages.
     */
    public static GiftShopBean throttleLuckyGiftShop(GiftShopBean data) throws Exception {
        ConfigBean config = ConfigManager.getInstance().getConfig();
        if (config != null && data.getLottery() >= config.getLuckyGiftMinLottery()) {
            ThreadUtils.sleep(100L);
        }
        return data;
    }

    public CallRoomViewModel(TUser callUser) {
        // initLiveData runs before callUser is assigned, so an override sees callUser as null. It
        // also runs before any subclass field initializers.
        initLiveData();
        this.callUser = callUser;
        AccountApi.getInstance().getEventBus().register(this);
    }

    public void initLiveData() {
    }

    @Override
    public void onCleared() {
        super.onCleared();
        disposables.release();
        AccountApi.getInstance().getEventBus().unregister(this);
    }

    public GiftEffectPlayer getDisposables() {
        return disposables;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getRoomClosed() {
        return roomClosed;
    }

    public MutableLiveData<Boolean> getCallEnded() {
        return callEnded;
    }

    @Override
    public void onPause() {
        super.onPause();
        disposables.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        disposables.resume();
    }

    public ApiCall<GiftBagBean> requestGiftBag(long page, int order) {
        // Pages are requested with callUser's id, and each page passes through the lucky-gift
        // delay.
        return AccountApi.getInstance()
                .getGiftBag(callUser.getUserId(), page, order, 1)
                .subscribeOn(Schedulers.io())
                .map(CallRoomViewModel::throttleLuckyGiftBag);
    }

    public ApiCall<GiftShopBean> requestGiftShop(long page, int group, double minPrice) {
        return AccountApi.getInstance()
                .getGiftShop(callUser.getUserId(), page, group, 1)
                .subscribeOn(Schedulers.io())
                .map(CallRoomViewModel::throttleLuckyGiftShop);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLantaRenGiftSent(VoiceRoomGiftSentEvent event) {
        TUser selfUser = UserRepository.getInstance().getCurrentUser();
        // 仅仅显示自己的礼物以及对方发给自己后的礼物
        boolean selfToOther = selfUser != null && event.getData().getSender().getUserId() == selfUser.getUserId() && event.getData().getReceiver().getUserId() == callUser.getUserId();
        boolean otherToSelf = event.getData().getSender().getUserId() == callUser.getUserId() && selfUser != null && event.getData().getReceiver().getUserId() == selfUser.getUserId();
        if (!selfToOther && !otherToSelf) {
            return;
        }
        ConfigBean config = ConfigManager.getInstance().getConfig();
        if (config == null) {
            return;
        }
        // A gift whose id the config does not know is not played, and nothing plays without a
        // config.
        if (config.getGiftById(event.getData().getGift().getId()) == null) {
            return;
        }
        disposables.play(event);
    }
}
