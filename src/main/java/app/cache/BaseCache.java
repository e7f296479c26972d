package app.cache;

import com.evdarex.sliao.VoiceSocialApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * The caches' common part: the bus on which they post their change events.
 */
public abstract class BaseCache {

    /**
     * The app's one EventBus.
     */
    public EventBus eventBus() {
        return VoiceSocialApplication.getEventBus();
    }
}
