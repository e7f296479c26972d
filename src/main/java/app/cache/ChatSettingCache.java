/*
 * Holds one chat-settings ConfigBean in memory. The constructor reads it from SpHelper under a
 * fixed key, and setConfig writes it back only when it receives a different reference.
 */
package app.cache;

import com.evdarex.datacenter.http.modules.business.moliao.im.setting.beans.ConfigBean;

import prefs.SpHelper;

public class ChatSettingCache extends BaseCache {
    /**
     * Created lazily by getInstance without locking, and the constructor loads the stored value at
     * that point.
     */
    public static volatile ChatSettingCache instance;
    public ConfigBean config;

    public ChatSettingCache() {
        loadConfig();
    }

    public static ChatSettingCache getInstance() {
        if (instance == null) {
            instance = new ChatSettingCache();
        }
        return instance;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public final void loadConfig() {
        config = SpHelper.getInstance().getObject("data_center_mo_liao_chat_setting_config", ConfigBean.class);
    }

    public final void saveConfig() {
        SpHelper.getInstance().putObject("data_center_mo_liao_chat_setting_config", config);
    }

    public void setConfig(ConfigBean config) {
        // This compares references, not equals. Handing back the same bean after editing it in
        // place skips the write, so such edits persist only through a direct saveConfig call.
        if (this.config == config) {
            return;
        }
        this.config = config;
        saveConfig();
    }
}
