package manager;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.sliao.VoiceSocialApplication;

import app.data.TimeManager;
import app.model.holder.VoiceConfigChangedEvent;
import async.ApiCall;
import http.HttpClient;
import repository.AppConfigManager;

/**
 * The voice hall config (the world chat room, the gifts) last fetched from the server.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile ConfigBean config;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The config last fetched, or null before the first fetch.
     */
    public ConfigBean getConfig() {
        return config;
    }

    /**
     * Fetches the config and keeps it; posts VoiceConfigChangedEvent.
     */
    public ApiCall<ConfigBean> observeConfig() {
        return HttpClient.getInstance().url("/api/voice/hall/config").parse(ConfigBean.class)
                .doOnSuccess(bean -> {
                    config = bean;
                    VoiceSocialApplication.getEventBus().post(new VoiceConfigChangedEvent());
                });
    }

    /**
     * The server's time in milliseconds.
     */
    public long getServerTime() {
        return TimeManager.getInstance().getServerTime();
    }

    /**
     * The app's settings, with the customer-help page under getData().getHelpUrl().
     */
    public AppConfigManager.Config getHelpConfig() {
        return AppConfigManager.getInstance().getConfig();
    }
}
