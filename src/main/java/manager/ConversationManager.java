package manager;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.base.user.baseinfo.beans.UsersInfoBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import async.ApiCall;
import errors.ApiException;
import http.HttpClient;
import json.JsonSerializer;
import model.GiftWall;
import model.UserRemark;
import user.UserInfoApi;

/**
 * The users met in the app: their info and extend info, the signed-in user's remarks for them and
 * their gift walls.
 */
public final class ConversationManager {

    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /**
     * The user from the server (also kept in the user cache); fails when there is no such user.
     */
    public ApiCall<TUser> getUserInfo(long userId) {
        return UserInfoApi.fetchUsersById(java.util.Collections.singletonList(userId)).map(bean -> {
            UsersInfoBean.UserInfoBean info = bean.getUsers()[0];
            if (info.getCode() != 0) {
                throw new ApiException(info.getCode(), "该用户不存在!");
            }
            return info.toUser();
        });
    }

    /**
     * The extend info of the users, in the order asked.
     */
    public ApiCall<List<TUserExtendInfo>> getUserExtendInfo(List<Long> userIds) {
        return HttpClient.getInstance()
                .request("/api/user/home/extendInfo")
                .body(new JsonSerializer().toJson(userIds))
                .asBean(TUserExtendInfo[].class)
                .map(Arrays::asList);
    }

    /**
     * The signed-in user's remark for the user; its context is null when there is none.
     */
    public ApiCall<UserRemark> getRemark(long userId) {
        return HttpClient.getInstance()
                .request("/api/user/home/remark")
                .params(params(userId))
                .asBean(UserRemark.class);
    }

    public ApiCall<Boolean> setRemark(long userId, String remark) {
        Map<String, Object> params = params(userId);
        params.put("remark", remark);
        return HttpClient.getInstance()
                .request("/api/user/home/remark/set")
                .params(params)
                .asBean(Boolean.class);
    }

    /**
     * Every gift with how many of it the user has received.
     */
    public ApiCall<GiftWall> getGiftWall(long userId) {
        return HttpClient.getInstance()
                .request("/api/user/home/giftWall")
                .params(params(userId))
                .asBean(GiftWall.class);
    }

    private static Map<String, Object> params(long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return params;
    }
}
