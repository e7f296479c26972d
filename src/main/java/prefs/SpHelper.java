package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import json.JsonSerializer;

/**
 * The data center's key-value store in SharedPreferences. Objects are kept as their JSON text.
 */
public final class SpHelper {
    public static volatile SpHelper instance;
    public final SharedPreferences preferences;

    public SpHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SpHelper getInstance() {
        if (instance == null) {
            synchronized (SpHelper.class) {
                if (instance == null) {
                    instance = new SpHelper(Utils.getApp().getSharedPreferences("data_center", Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }

    /**
     * The stored text, or null when the key is missing.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The stored object, or null when the key is missing.
     */
    public <T> T getObject(String key, Class<T> type) {
        String json = getString(key);
        return json == null ? null : new JsonSerializer().fromJson(json, type);
    }

    public void putObject(String key, Object value) {
        putString(key, new JsonSerializer().toJson(value));
    }
}
