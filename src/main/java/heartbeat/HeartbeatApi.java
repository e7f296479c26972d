/*
 * Builds request bodies for the heartbeat endpoints and hands each one to the shared HttpClient,
 * returning an ApiCall that the caller subscribes to. The three single-user methods wrap userId
 * (and giftId) in a JSON object. The status query instead sends a bare JSON array of ids. A
 * JSONException while building a body becomes an error ApiCall rather than a thrown exception.
 * Only sendHeartbeatGift uses parseResult, so its value arrives wrapped in ApiResult.
 */
package heartbeat;

import com.evdarex.datacenter.http.modules.business.moliao.hall.heartbeat.beans.CountBean;
import com.evdarex.datacenter.http.modules.business.moliao.hall.heartbeat.beans.GiftBean;
import com.evdarex.datacenter.http.modules.business.moliao.hall.heartbeat.beans.HeartbeatBean;
import com.evdarex.datacenter.http.modules.business.moliao.hall.heartbeat.beans.StatusBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.HttpClient;

import result.ApiResult;

import async.ApiCall;

public class HeartbeatApi {

    /**
     * 查询用户心动值
     */
    public static ApiCall<CountBean> fetchHeartbeatCount(long userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
        } catch (JSONException e) {
            // Returned before any request is built, so a body that failed to build never reaches
            // HttpClient.
            return ApiCall.error(e);
        }
        return HttpClient.getInstance()
                .url("/api/hall/heartbeat/count")
                .jsonBody(json.toString())
                .parse(CountBean.class);
    }

    /**
     * 赠送心动礼物
     *
     * @param userId 用户ID
     */
    public static ApiCall<ApiResult<GiftBean>> sendHeartbeatGift(long userId, long giftId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("giftId", giftId);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        // Uses parseResult rather than parse, so the caller receives the GiftBean inside an
        // ApiResult.
        return HttpClient.getInstance()
                .url("/api/hall/heartbeat/gift")
                .jsonBody(json.toString())
                .parseResult(GiftBean.class);
    }

    /**
     * 获取心动信息
     *
     * @param userId 用户ID
     */
    public static ApiCall<HeartbeatBean> fetchHeartbeat(long userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance()
                .url("/api/hall/heartbeat")
                .jsonBody(json.toString())
                .parse(HeartbeatBean.class);
    }


    /**
     * 查询用户列表的心动状态
     */
    public static ApiCall<StatusBean> fetchHeartbeatStatus(List<Long> userIds) {
        // There is no JSONObject wrapper and no try block here, because the body is the array
        // itself: ids 5 and 9 give [5,9], and an empty list gives [].
        JSONArray array = new JSONArray();
        for (Long id : userIds) {
            array.put(id);
        }
        return HttpClient.getInstance()
                .url("/api/hall/heartbeat/status")
                .jsonBody(array.toString())
                .parse(StatusBean.class);
    }

}
