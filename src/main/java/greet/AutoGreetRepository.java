package greet;

import com.evdarex.sliao.VoiceSocialApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import async.ApiCall;
import event.AutoGreetStateChangedEvent;
import http.HttpClient;
import prefs.SpHelper;
import restrict.GreetRestrictInfo;

/**
 * Auto-greet for the current user: its state (0 idle, 1 greeting) as last known, the checks before
 * starting, and start and stop. A change of state is posted on the app's EventBus as
 * AutoGreetStateChangedEvent.
 */
public final class AutoGreetRepository {

    private static final String KEY_INTRO_SHOWN = "auto_greet_intro_shown";
    private static final AutoGreetRepository INSTANCE = new AutoGreetRepository();

    private int state;

    private AutoGreetRepository() {
    }

    public static AutoGreetRepository getInstance() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return VoiceSocialApplication.getEventBus();
    }

    public int getAutoGreetState() {
        return state;
    }

    public boolean isIntroShown() {
        return "true".equals(SpHelper.getInstance().getString(KEY_INTRO_SHOWN));
    }

    public void setIntroShown(boolean shown) {
        SpHelper.getInstance().putString(KEY_INTRO_SHOWN, String.valueOf(shown));
    }

    /**
     * Whether the user has used up today's starts.
     */
    public ApiCall<GreetRestrictInfo> checkRestrict() {
        return HttpClient.getInstance().url("/api/hall/greet/restrict").parse(GreetRestrictInfo.class);
    }

    /**
     * Whether the user has set the greeting words that auto-greet sends.
     */
    public ApiCall<Boolean> checkGreetWords() {
        return HttpClient.getInstance().url("/api/hall/greet/words").parse(Boolean.class);
    }

    public ApiCall<Integer> startAutoGreet() {
        return updateState("/api/hall/greet/start");
    }

    public ApiCall<Integer> stopAutoGreet() {
        return updateState("/api/hall/greet/stop");
    }

    public ApiCall<Integer> refreshAutoGreetState() {
        return updateState("/api/hall/greet/state");
    }

    private ApiCall<Integer> updateState(String path) {
        return HttpClient.getInstance().url(path).parse(Map.class)
                .map(answer -> ((Number) answer.get("state")).intValue())
                .doOnSuccess(newState -> {
                    if (newState != state) {
                        state = newState;
                        getEventBus().post(new AutoGreetStateChangedEvent(newState));
                    }
                });
    }
}
