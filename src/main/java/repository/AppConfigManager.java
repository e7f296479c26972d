package repository;

import http.HttpClient;

/**
 * The app's own settings: the API server it talks to and the pages it serves (help).
 */
public final class AppConfigManager {

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return new Config(new Data(HttpClient.getBaseUrl()));
    }

    /**
     * The settings, under getData() as the server's config answers them.
     */
    public static final class Config {
        private final Data data;

        Config(Data data) {
            this.data = data;
        }

        public Data getData() {
            return data;
        }
    }

    public static final class Data {
        private final String apiServer;

        Data(String apiServer) {
            this.apiServer = apiServer;
        }

        public String getApiServer() {
            return apiServer;
        }

        /**
         * The customer-help page, served by the API server.
         */
        public String getHelpUrl() {
            return apiServer + "/h5/help";
        }
    }
}
