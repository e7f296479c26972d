package repository;

import com.evdarex.sliao.VoiceSocialApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.model.holder.MoLiaoMatchStateChangedEvent;
import async.ApiCall;
import beans.MoLiaoCallInfo;
import beans.MoLiaoMatchInfo;
import http.HttpClient;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Random matching: waits on the server for a user who wants the same media. Posts
 * MoLiaoMatchStateChangedEvent 1 while waiting and 0 when the wait ends.
 */
public class MoLiaoMatchRepository {

    public static MoLiaoMatchRepository instance;

    private MoLiaoMatchInfo matchInfo;
    private boolean matching;

    public static MoLiaoMatchRepository getInstance() {
        if (instance == null) {
            instance = new MoLiaoMatchRepository();
        }
        return instance;
    }

    public EventBus getEventBus() {
        return VoiceSocialApplication.getEventBus();
    }

    public MoLiaoMatchInfo getMatchInfo() {
        return matchInfo;
    }

    /**
     * Starts waiting for a match of the media (1 voice, 2 video); true when a waiting user was
     * matched at once, the room then in {@link MoLiaoMatchInfo#getRoom()}.
     */
    public ApiCall<Boolean> startMatch(int mediaType) {
        Map<String, Object> params = new HashMap<>();
        params.put("mediaType", mediaType);
        return HttpClient.getInstance().url("/api/moliao/match/start").params(params).parse(MatchResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    matchInfo = new MoLiaoMatchInfo(mediaType);
                    matchInfo.setRoom(result.room);
                    setMatching(!result.matched);
                    return result.matched;
                });
    }

    public ApiCall<Boolean> cancelMatch() {
        return HttpClient.getInstance().url("/api/moliao/match/cancel").params(new HashMap<>()).parse(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(ok -> setMatching(false));
    }

    /**
     * The server matched the waiting user: reads the room it opened.
     */
    public ApiCall<MoLiaoCallInfo> fetchMatchedRoom() {
        return HttpClient.getInstance().url("/api/moliao/call/current").params(new HashMap<>()).parse(MoLiaoCallInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(room -> {
                    if (matchInfo != null) {
                        matchInfo.setRoom(room);
                    }
                    setMatching(false);
                });
    }

    /**
     * Nobody came in time.
     */
    public void onTimeout() {
        setMatching(false);
    }

    private void setMatching(boolean matching) {
        if (this.matching != matching) {
            this.matching = matching;
            getEventBus().post(new MoLiaoMatchStateChangedEvent(matching ? 1 : 0));
        }
    }

    /**
     * The server's answer to a match start.
     */
    public static class MatchResult {
        boolean matched;
        MoLiaoCallInfo room;
    }
}
