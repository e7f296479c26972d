package repository;

import com.evdarex.sliao.util.AppPrefs;

/**
 * The user's app settings kept on the device.
 */
public class SettingsRepository {

    public static final String KEY_ALWAYS_SERVICE_OPENED = "app_always_service_opened";

    private static SettingsRepository instance;

    public static SettingsRepository getInstance() {
        if (instance == null) {
            instance = new SettingsRepository();
        }
        return instance;
    }

    /**
     * Whether the app keeps its "running" notification while in the background.
     */
    public boolean isAlwaysServiceOpened() {
        return AppPrefs.get().getBoolean(KEY_ALWAYS_SERVICE_OPENED, false);
    }
}
