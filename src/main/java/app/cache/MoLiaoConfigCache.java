/*
 * Keeps the hall ConfigBean in memory, backed by a JSON string in SpHelper. When setConfig stores
 * a different reference, it saves the new bean and posts MoLiaoConfigChangedEvent with the old and
 * new beans. getConfig and setConfig share the lock object, so a getConfig call waits until a
 * running setConfig has saved and posted. The constructor runs loadConfig without that lock.
 */
package app.cache;

import com.evdarex.datacenter.http.modules.business.moliao.hall.common.beans.ConfigBean;

import app.model.holder.MoLiaoConfigChangedEvent;

import prefs.SpHelper;

import json.JsonSerializer;

public class MoLiaoConfigCache extends BaseCache {
    public static volatile MoLiaoConfigCache instance;
    public ConfigBean config;

    public MoLiaoConfigCache() {
        loadConfig();
    }

    public static MoLiaoConfigCache getInstance() {
        if (instance == null) {
            synchronized (MoLiaoConfigCache.class) {
                if (instance == null) {
                    instance = new MoLiaoConfigCache();
                }
            }

        }
        return instance;
    }

    public ConfigBean getConfig() {
        synchronized (lock) {
            return config;
        }
    }

    public final void loadConfig() {
        String json = SpHelper.getInstance().getString("data_center_mo_liao_config");
        // A missing string leaves config null, and getConfig returns null until setConfig is
        // called.
        if (json != null) {
            config = new JsonSerializer().fromJson(json, ConfigBean.class);
        }
    }

    public final void saveConfig() {
        SpHelper.getInstance().putString("data_center_mo_liao_config", new JsonSerializer().toJson(config));
    }

    /**
     * Declared after the constructor, but Java runs field initializers before the constructor
     * body, so the lock exists before loadConfig runs.
     */
    public final Object lock = new Object();

    public void setConfig(ConfigBean config) {
        synchronized (lock) {
            // The old reference is captured before the swap so the event can carry both values.
            ConfigBean oldConfig = this.config;
            if (oldConfig == config) {
                return;
            }
            this.config = config;
            saveConfig();

            // Posted while still holding the lock and after the save, so a reader blocked in
            // getConfig gets the new bean.
            eventBus().post(new MoLiaoConfigChangedEvent(oldConfig, this.config));
        }
    }
}
