/*
 * Builds the online-state request: the list of user ids goes into the params map under userIds and
 * the response is parsed into a StateBean.
 */
package online;

import com.evdarex.datacenter.http.modules.base.online.common.beans.StateBean;

import java.util.HashMap;
import java.util.List;

import http.HttpClient;

import async.ApiCall;

public final class OnlineStateApi {

    public static ApiCall<StateBean> fetchOnlineStates(List<Long> userIds) {
        HashMap<String, Object> params = new HashMap<>();
        // The list is stored as given; how it is encoded is left to HttpClient.params.
        params.put("userIds", userIds);
        return HttpClient.getInstance()
                .url("/api/online/state")
                .params(params)
                .parse(StateBean.class);
    }
}
