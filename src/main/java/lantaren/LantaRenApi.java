/*
 * Two request builders for the lantaren paths. fetchConfig sends no parameters or body and parses
 * a ConfigBean directly. exitRoom sends the room id as a request parameter.
 */
package lantaren;

import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ExitBean;

import java.util.HashMap;

import http.HttpClient;

import result.ApiResult;

import async.ApiCall;

public final class LantaRenApi {

    /**
     * 获取房间配置
     */
    public static ApiCall<ConfigBean> fetchConfig() {
        return HttpClient.getInstance()
                .url("/api/lantaren/config")
                .parse(ConfigBean.class);
    }

    /**
     * 退出
     */
    public static ApiCall<ApiResult<ExitBean>> exitRoom(long roomId) {
        // Unlike fetchConfig, this uses parseResult, so the ExitBean arrives wrapped in
        // ApiResult.
        final HashMap<String, Object> params = new HashMap<>();
        // roomId is autoboxed to a Long when it goes into the Object-valued map.
        params.put("roomId", roomId);
        return HttpClient.getInstance()
                .url("/api/lantaren/exit")
                .params(params)
                .parseResult(ExitBean.class);
    }
}
