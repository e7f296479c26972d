/*
 * Returns an ApiCall for the privilege configs path on the shared HttpClient, with no parameters,
 * parsed into ConfigsBean.
 */
package app.api.user;

import com.evdarex.datacenter.http.modules.base.user.privilege.beans.ConfigsBean;

import async.ApiCall;
import http.HttpClient;

public final class PrivilegeConfigsApi {

    public static ApiCall<ConfigsBean> fetchConfigs() {
        return HttpClient.getInstance()
                .url("/api/user/privilege/configs")
                .parse(ConfigsBean.class);
    }
}
