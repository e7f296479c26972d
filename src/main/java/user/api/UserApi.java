/*
 * Builds user endpoints for the ban list and ban state, the block list, feedback and phone binding
 * state, each as an ApiCall from HttpClient. Most put values in a params map and parse straight
 * into a bean. submitFeedback instead builds a JSONObject body and uses parseResult, so its bean
 * arrives inside ApiResult.
 */
package user.api;

import com.evdarex.datacenter.http.modules.business.moliao.user.common.beans.BanListBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.common.beans.BanStateBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.common.beans.BindPhoneState;
import com.evdarex.datacenter.http.modules.business.moliao.user.common.beans.BlockListBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.common.beans.FeedbackBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.HttpClient;

import async.ApiCall;

import result.ApiResult;

/**
 * 用户相关接口
 */
public class UserApi {
    /**
     * 黑名单分页列表
     */
    public static ApiCall<BanListBean> getBanList(int pageNo, int pageSize) {
        // pageNo and pageSize are forwarded as given. No default or lower bound is applied here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return HttpClient.getInstance()
                .url("/api/user/ban/list")
                .params(params)
                .parse(BanListBean.class);
    }

    /**
     * 获取用户黑名单状态
     *
     * @param userIds 要获取状态的用户id数组
     */
    public static ApiCall<BanStateBean> getBanState(List<Long> userIds) {
        HashMap<String, Object> params = new HashMap<>();
        // The list object itself is the map value. How it is encoded is left to HttpClient.params.
        params.put("userIds", userIds);
        return HttpClient.getInstance()
                .url("/api/user/ban/state")
                .params(params)
                .parse(BanStateBean.class);
    }

    /**
     * 拉黑列表
     */
    public static ApiCall<BlockListBean> getBlockList(int pageNo, int pageSize) {
        // Same paging pair as getBanList, sent to the block list path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return HttpClient.getInstance()
                .url("/api/user/block/list")
                .params(params)
                .parse(BlockListBean.class);
    }

    /**
     * 用户信息反馈
     *
     * @param type     反馈类型
     * @param content  反馈内容
     * @param imgL     反馈图片地址列表，可为null
     * @param contact1 联系方式，可为null
     */

    public static ApiCall<ApiResult<FeedbackBean>> submitFeedback(int type, String content, List<String> imgL, String contact1) {
        // Optional keys are left out, not sent as null. With imgL and contact1 both null, the body
        // holds only type and content.
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("content", content);
            if (imgL != null) {
                JSONArray arr = new JSONArray();
                // Images keep list order. An empty list still sends an empty images array.
                for (String img : imgL) {
                    arr.put(img);
                }
                json.put("images", arr);
            }
            if (contact1 != null) {
                json.put("contact", contact1);
            }
        } catch (JSONException e) {
            // A JSONException becomes a failed ApiCall instead of being thrown, and no request is
            // built.
            return ApiCall.error(e);
        }
        return HttpClient.getInstance()
                .url("/api/user/feedback")
                .jsonBody(json.toString())
                .parseResult(FeedbackBean.class);
    }


    /**
     * 获取绑定手机状态
     */
    public static ApiCall<BindPhoneState> getBindPhoneState() {
        // An empty map is still passed to params although this request has no parameters.
        HashMap<String, Object> params = new HashMap<>();
        return HttpClient.getInstance()
                .url("/api/user/phone/bindstate")
                .params(params)
                .parse(BindPhoneState.class);
    }


}
