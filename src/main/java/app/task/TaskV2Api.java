/*
 * Static builders for task requests on the shared HttpClient, each returning an ApiCall parsed
 * into a task bean. The info call sends taskId in a JSON body, the list call sends no arguments,
 * and the reward call sends taskId through the params map instead.
 */
package app.task;

import com.evdarex.datacenter.http.modules.business.moliao.user.taskv2.beans.ListV2Bean;
import com.evdarex.datacenter.http.modules.business.moliao.user.taskv2.beans.RewardBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpClient;

import async.ApiCall;

public class TaskV2Api {


    public static ApiCall<ListV2Bean.TaskBean> fetchTaskInfo(long taskId) {
        JSONObject json = new JSONObject();
        // A JSONException from put comes back as a failed ApiCall rather than being thrown.
        try {
            json.put("taskId", taskId);
        } catch (JSONException e) {
            return ApiCall.error(e);
        }
        return HttpClient.getInstance()
                .url("/api/user/task_v2/info")
                .jsonBody(json.toString())
                .parse(ListV2Bean.TaskBean.class);
    }

    public static ApiCall<ListV2Bean> fetchTaskList() {
        return HttpClient.getInstance()
                .url("/api/user/task_v2/list_v2")
                .parse(ListV2Bean.class);
    }

    public static ApiCall<RewardBean> claimTaskReward(long taskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);

        return HttpClient.getInstance()
                .url("/api/user/task_v2/reward")
                .params(params)
                .parse(RewardBean.class);
    }
}
