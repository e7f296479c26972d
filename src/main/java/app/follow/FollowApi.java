/*
 * Static builders for user-relation requests. Each one fills a HashMap of parameters, gives it
 * with an endpoint path to the shared HttpClient, and returns an ApiCall parsed into the matching
 * bean. The two paged lists take an optional lastRecordId and a num count.
 */
package app.follow;

import com.evdarex.datacenter.http.modules.base.user.follow.beans.FansBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusInfoBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusesBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.IsFocusBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import result.ApiResult;

import http.HttpClient;

import async.ApiCall;

public final class FollowApi {

    /**
     * 拉取粉丝列表
     */
    public static ApiCall<FansBean> fetchFans(Long userId, Long lastRecordUserId, Integer num) {
        Map<String, Object> params = new HashMap<>();
        // userId and num are put even when null, since HashMap accepts null values. How a null is
        // then encoded is left to HttpClient.
        params.put("userId", userId);
        // The lastRecordId key is left out when the argument is null, so such a request carries
        // only userId and num. The argument lastRecordUserId is sent under the key lastRecordId.
        if (lastRecordUserId != null) {
            params.put("lastRecordId", lastRecordUserId);
        }
        params.put("num", num);
        return HttpClient.getInstance()
                .url("/api/user/relation/fans")
                .params(params)
                .parse(FansBean.class);
    }

    /**
     * Unlike the other calls this one uses parseResult and yields an ApiResult-wrapped FocusBean;
     * type is sent as given with no range check.
     */
    public static ApiCall<ApiResult<FocusBean>> fetchFocusList(long userId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", type);
        return HttpClient.getInstance()
                .url("/api/user/relation/focus")
                .params(params)
                .parseResult(FocusBean.class);
    }

    /**
     * 拉取关注状态
     */
    public static ApiCall<FocusInfoBean> fetchFocusInfo(Long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return HttpClient.getInstance()
                .url("/api/user/relation/focusInfo")
                .params(params)
                .parse(FocusInfoBean.class);
    }

    /**
     * 拉取关注列表
     */
    public static ApiCall<FocusesBean> fetchFocuses(Long userId, Long lastRecordId, Integer num) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Same rule as fetchFans: there is no lastRecordId key when the argument is null, and
        // userId and num are always put.
        if (lastRecordId != null) {
            params.put("lastRecordId", lastRecordId);
        }
        params.put("num", num);
        return HttpClient.getInstance()
                .url("/api/user/relation/focuses")
                .params(params)
                .parse(FocusesBean.class);
    }


    /**
     * The whole list goes under the single key userIds, so one request covers every given id. An
     * empty list is still put and sent.
     */
    public static ApiCall<IsFocusBean> checkFocus(List<Long> userIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("userIds", userIds);
        return HttpClient.getInstance()
                .url("/api/user/relation/isFocus")
                .params(params)
                .parse(IsFocusBean.class);
    }

}
