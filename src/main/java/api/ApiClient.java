package api;

import com.evdarex.datacenter.http.modules.base.base.common.beans.BannersBean;

import java.util.Collections;

import async.ApiCall;
import http.HttpClient;
import repository.AppConfigManager;

/**
 * The app's settings and the banners of a place in the app.
 */
public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public AppConfigManager.Config getConfig() {
        return AppConfigManager.getInstance().getConfig();
    }

    /**
     * The banners of one place (4: the invitation poster).
     */
    public ApiCall<BannersBean> getBanners(int type) {
        return HttpClient.getInstance().url("/api/base/banners").params(Collections.singletonMap("type", type)).parse(BannersBean.class);
    }
}
