package repository;

import com.evdarex.datacenter.notify.MoLiaoCallRefusedNotify;
import com.evdarex.datacenter.notify.MoLiaoCallSuccessNotify;
import com.evdarex.datacenter.notify.MoLiaoMQTTCallTimeoutNotify;
import com.evdarex.sliao.VoiceSocialApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import app.model.holder.MoLiaoCallStateChangedEvent;
import async.ApiCall;
import beans.MoLiaoCallInfo;
import http.HttpClient;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The one-to-one call while it rings: placing it, answering or refusing it. Posts
 * MoLiaoCallStateChangedEvent 1 when a call starts ringing and 0 when the ringing ends; by then
 * {@link #isAnswered()} tells whether the room can be joined.
 */
public class MoLiaoCallRepository {

    public static MoLiaoCallRepository instance;

    private MoLiaoCallInfo callInfo;
    private boolean ringing;
    private boolean answered;
    private boolean successArrived;

    public static MoLiaoCallRepository getInstance() {
        if (instance == null) {
            instance = new MoLiaoCallRepository();
        }
        return instance;
    }

    private MoLiaoCallRepository() {
        getEventBus().register(this);
    }

    public EventBus getEventBus() {
        return VoiceSocialApplication.getEventBus();
    }

    /**
     * The last call placed or answered, or null.
     */
    public MoLiaoCallInfo getCallInfo() {
        return callInfo;
    }

    public boolean isAnswered() {
        return answered;
    }

    /**
     * Calls the user by voice (1) or video (2); the call rings until the peer answers.
     */
    public ApiCall<MoLiaoCallInfo> call(long userId, int mediaType) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mediaType", mediaType);
        successArrived = false;
        return HttpClient.getInstance().url("/api/moliao/call/start").params(params).parse(MoLiaoCallInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(info -> {
                    callInfo = info;
                    answered = false;
                    ringing = true;
                    getEventBus().post(new MoLiaoCallStateChangedEvent(1));
                    if (successArrived) {
                        end(true);
                    }
                });
    }

    /**
     * Answers a call that rings here.
     */
    public ApiCall<MoLiaoCallInfo> accept(long roomId) {
        return room("/api/moliao/call/accept", roomId, MoLiaoCallInfo.class).doOnSuccess(info -> {
            callInfo = info;
            answered = true;
        });
    }

    public ApiCall<Boolean> refuse(long roomId) {
        return room("/api/moliao/call/refuse", roomId, Boolean.class);
    }

    /**
     * Hangs up a call that still rings.
     */
    public ApiCall<Boolean> cancel() {
        if (!ringing) {
            return ApiCall.just(true);
        }
        return room("/api/moliao/call/cancel", callInfo.getRoomId(), Boolean.class).doFinally(() -> end(false));
    }

    private <T> ApiCall<T> room(String path, long roomId, Class<T> type) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        return HttpClient.getInstance().url(path).params(params).parse(type).observeOn(AndroidSchedulers.mainThread());
    }

    private void end(boolean answered) {
        if (ringing) {
            ringing = false;
            this.answered = answered;
            getEventBus().post(new MoLiaoCallStateChangedEvent(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallSuccess(MoLiaoCallSuccessNotify notify) {
        // A robot answers before the call's own answer arrives.
        successArrived = !ringing;
        end(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoCallRefused(MoLiaoCallRefusedNotify notify) {
        end(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoLiaoMQTTCallTimeout(MoLiaoMQTTCallTimeoutNotify notify) {
        end(false);
    }
}
