package manager;

import repository.AppConfigManager;

/**
 * The server's clock and the help page's settings.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The server's time in milliseconds.
     */
    public long getServerTime() {
        return System.currentTimeMillis();
    }

    public AppConfigManager.Config getHelpConfig() {
        return AppConfigManager.getInstance().getConfig();
    }
}
