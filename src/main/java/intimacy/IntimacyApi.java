/*
 * Static builders for the intimacy requests. Each one packs its arguments into a JSONObject, sends
 * it as the JSON body to a fixed /api/user/intimacy path through the shared HttpClient, and
 * returns an ApiCall that parses the response into the matching bean. A JSONException while
 * building the body is returned as ApiCall.error rather than thrown, so callers handle every
 * failure through the returned call.
 */
package intimacy;

import com.evdarex.datacenter.http.modules.business.moliao.user.intimacy.beans.GuardOthersBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.intimacy.beans.GuardSelfBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.intimacy.beans.LevelConfigBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.intimacy.beans.PayoutBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.intimacy.beans.RankListBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.intimacy.beans.ShowGuardBean;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpClient;

import async.ApiCall;

public class IntimacyApi {

    /**
     * pageNo and pageSize go into the body exactly as given; no range check is made here.
     */
    public static ApiCall<GuardOthersBean> fetchGuardOthers(int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance()
                .url("/api/user/intimacy/guard_others")
                .jsonBody(jsonObject.toString())
                .parse(GuardOthersBean.class);
    }

    /**
     * The same paging fields as fetchGuardOthers, plus the userId of the user whose guard list is
     * wanted.
     */
    public static ApiCall<GuardSelfBean> fetchGuardSelf(long userId, int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance()
                .url("/api/user/intimacy/guard_self")
                .jsonBody(jsonObject.toString())
                .parse(GuardSelfBean.class);
    }

    public static ApiCall<LevelConfigBean> fetchLevelConfig() {
        // No fields are added, so the body is the serialised empty object {} and still goes out as
        // JSON.
        JSONObject jsonObject = new JSONObject();
        return HttpClient.getInstance()
                .url("/api/user/intimacy/level_config")
                .jsonBody(jsonObject.toString())
                .parse(LevelConfigBean.class);
    }

    /**
     * The body holds only userId.
     */
    public static ApiCall<PayoutBean> fetchPayout(long userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance()
                .url("/api/user/intimacy/payout")
                .jsonBody(jsonObject.toString())
                .parse(PayoutBean.class);
    }

    /**
     * type is passed through unchecked; its accepted values are decided by the server.
     */
    public static ApiCall<RankListBean> fetchRankList(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance()
                .url("/api/user/intimacy/rank_list")
                .jsonBody(jsonObject.toString())
                .parse(RankListBean.class);
    }

    /**
     * The body holds only userId, in the same shape as fetchPayout but sent to the show_guard
     * path.
     */
    public static ApiCall<ShowGuardBean> fetchShowGuard(long userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance()
                .url("/api/user/intimacy/show_guard")
                .jsonBody(jsonObject.toString())
                .parse(ShowGuardBean.class);
    }
}
