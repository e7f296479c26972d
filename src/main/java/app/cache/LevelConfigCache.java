/*
 * Keeps the user-level ConfigsBean in memory. It is parsed from a JSON string in SpHelper when the
 * instance is built and written back as JSON whenever setConfig gets a different reference.
 */
package app.cache;

import com.evdarex.datacenter.http.modules.business.moliao.user.level.beans.ConfigsBean;

import prefs.SpHelper;

import json.JsonSerializer;

public class LevelConfigCache extends BaseCache {
    public static LevelConfigCache instance;
    public ConfigsBean config;

    public LevelConfigCache() {
        loadConfig();
    }

    public static LevelConfigCache getInstance() {
        if (instance == null) {
            instance = new LevelConfigCache();
        }
        return instance;
    }

    public ConfigsBean getConfig() {
        return config;
    }

    public final void loadConfig() {
        String json = SpHelper.getInstance().getString("data_center_level_config");
        // With no stored string, config stays null, and getConfig returns null until setConfig
        // supplies one.
        if (json != null) {
            config = new JsonSerializer().fromJson(json, ConfigsBean.class);
        }
    }

    public final void saveConfig() {
        SpHelper.getInstance().putString("data_center_level_config", new JsonSerializer().toJson(config));
    }

    public void setConfig(ConfigsBean config) {
        // Reference check: an edited bean passed back in is not re-serialized, so call saveConfig
        // for that case.
        if (this.config == config) {
            return;
        }
        this.config = config;
        saveConfig();
    }
}
