/*
 * Runs two medal queries through the shared HttpClient and parses each reply straight into its
 * bean. The owned-medals call wraps userId in a JSON object and turns a JSONException into an
 * error ApiCall.
 */
package medal;

import com.evdarex.datacenter.http.modules.business.moliao.user.medal.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.medal.beans.OwnedBean;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpClient;

import async.ApiCall;

public class MedalApi {

    /**
     * 获取勋章配置
     */
    public static ApiCall<ConfigBean> fetchMedalConfig() {
        // Sends an empty JSON object, {}, as the body rather than sending no body at all.
        return HttpClient.getInstance()
                .url("/api/user/medal/config")
                .jsonBody(new JSONObject().toString())
                .parse(ConfigBean.class);
    }

    /**
     * 获取拥有的勋章
     */
    public static ApiCall<OwnedBean> fetchOwnedMedals(long userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance()
                .url("/api/user/medal/owned")
                .jsonBody(json.toString())
                .parse(OwnedBean.class);
    }

}
