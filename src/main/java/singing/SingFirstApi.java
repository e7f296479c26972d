/*
 * Wraps the sing-first endpoints and passes their parameters to HttpClient.params through a
 * HashMap. The detail call chains a second step: after parsing, loadPlayerUsers stores every
 * player's TUser in UserCache and then yields the same DetailBean. Subscribers therefore see the
 * bean only once that cache write finishes. The like-info call sends no parameters, and the submit
 * call parses its reply into an ApiResult.
 */
package singing;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.room.sing.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.room.sing.beans.LikeInfoBean;
import com.evdarex.datacenter.http.modules.business.voice.room.sing.beans.SubmitResultBean;

import result.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.UserCache;

import http.HttpClient;

import async.ApiCall;
import async.ApiFlow;

public class SingFirstApi {

    /**
     * 获取抢唱详情
     */
    public static ApiCall<DetailBean> fetchSingDetail(long roomId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        return HttpClient.getInstance()
                .url("/api/lantaren/sing_first/detail")
                .params(params)
                .parse(DetailBean.class)
                .flatMap(SingFirstApi::loadPlayerUsers);
    }

    /**
     * Ignores the Boolean from the cache write and returns the parsed detail unchanged, so the
     * stream keeps DetailBean as its type.
     */
    private static DetailBean keepSingDetail(DetailBean bean, Boolean ignored) throws Exception {
        return bean;
    }

    private static ApiFlow loadPlayerUsers(DetailBean bean) throws Exception {
        // With no players there is nothing to cache, so the bean is emitted at once without
        // touching UserCache.
        if (bean.getPlayers().length == 0) {
            return ApiCall.just(bean);
        } else {
            // Sized to the player count, so three players give a list of three users in player
            // order.
            List<TUser> users = new ArrayList<>(bean.getPlayers().length);
            for (DetailBean.PlayerBean playerBean : bean.getPlayers()) {
                users.add(playerBean.getUser());
            }
            return UserCache.getInstance()
                    .saveUsersAsync(users)
                    .map(b -> keepSingDetail(bean, b));
        }
    }

    /**
     * 获取点赞信息
     */
    public static ApiCall<LikeInfoBean> fetchLikeInfo() {
        return HttpClient.getInstance()
                .url("/api/lantaren/sing_first/like_info")
                .parse(LikeInfoBean.class);
    }

    /**
     * 提交唱歌结果
     *
     * @param roomId  房间ID
     * @param success 是否成功
     */
    public static ApiCall<ApiResult<SubmitResultBean>> submitSingResult(long roomId, boolean success) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("success", success);
        return HttpClient.getInstance()
                .url("/api/lantaren/sing_first/submit_result")
                .params(params)
                .parseResult(SubmitResultBean.class);
    }

}
