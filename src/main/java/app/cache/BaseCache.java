package app.cache;

import com.evdarex.sliao.VoiceSocialApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * What the app's caches share: the app's one EventBus, on which they post their changes.
 */
public abstract class BaseCache {

    protected EventBus eventBus() {
        return VoiceSocialApplication.getEventBus();
    }
}
