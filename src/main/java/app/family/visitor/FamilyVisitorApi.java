/*
 * Static request builders for family-visitor endpoints. Each one packs its arguments into a
 * JSONObject, sends it as the JSON body through the shared HttpClient and returns an ApiCall. Join
 * results come wrapped in ApiResult via parseResult, while the list is parsed straight into
 * ListBean.
 */
package app.family.visitor;

import com.evdarex.datacenter.http.modules.business.moliao.im.familyvisitor.beans.JoinBean;
import com.evdarex.datacenter.http.modules.business.moliao.im.familyvisitor.beans.ListBean;

import result.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpClient;

import async.ApiCall;

public class FamilyVisitorApi {
    /**
     * 加入家族访客
     */
    public static ApiCall<ApiResult<JoinBean>> joinFamilyVisitor(long familyId) {
        JSONObject json = new JSONObject();
        // JSONObject.put is declared to throw JSONException. The catch returns that error as a
        // failed ApiCall, so callers see it through the ApiCall instead of as an exception from
        // this method.
        try {
            json.put("familyId", familyId);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance()
                .url("/api/family/visitor/join")
                .jsonBody(json.toString())
                .parseResult(JoinBean.class);
    }

    /**
     * 拉取家族访客列表
     */

    public static ApiCall<ListBean> fetchVisitorList(long familyId, int pageNo, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            json.put("familyId", familyId);
            json.put("pageNo", pageNo);
            json.put("pageSize", pageSize);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance()
                .url("/api/family/visitor/list")
                .jsonBody(json.toString())
                .parse(ListBean.class);
    }
}
