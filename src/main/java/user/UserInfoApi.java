/*
 * Calls the user endpoints through HttpClient and parses the replies into HashMap, Object or
 * UsersInfoBean. The two lookup methods then sync their results. syncUsersById and syncUsersByName
 * keep only entries whose code is 0, convert them with toUser and save them through UserCache.
 * They then pass the original bean on. A cache failure is replaced with true, so the lookup still
 * delivers its bean.
 */
package user;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.baseinfo.beans.UsersInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.UserCache;

import http.HttpClient;

import async.ApiCall;
import async.ApiFlow;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Static wrappers for user endpoints. Every call here switches its result onto the scheduler from
 * AndroidSchedulers.mainThread().
 */
public final class UserInfoApi {

    /**
     * 获取邀请开关
     *
     * @return 结果
     */
    public static ApiCall<HashMap> fetchInviteSwitch() {
        // The empty map still goes through params, so the request carries no parameters.
        HashMap<String, Object> map = new HashMap<>();
        return HttpClient.getInstance()
                .url("/api/user/mine/invite/switch")
                .params(map)
                .parse(HashMap.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检查设备位于白名单
     *
     * @param androidId 安卓ID
     * @return 结果
     */
    public static ApiCall<HashMap> checkDeviceWhite(String androidId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("androidId", androidId);
        return HttpClient.getInstance()
                .url("/api/user/mine/device/white")
                .params(map)
                .parse(HashMap.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取补偿
     *
     * @return 结果
     */
    public static ApiCall<Object> fetchCompensation() {
        HashMap<String, Object> map = new HashMap<>();
        // Parsed as a plain Object, so the caller must inspect the shape of the reply itself.
        return HttpClient.getInstance()
                .url("/api/user/mine/compensation")
                .params(map)
                .parse(Object.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取列表
     *
     * @param userIds 用户id列表
     * @return 结果
     */
    public static ApiCall<UsersInfoBean> fetchUsersById(List<Long> userIds) {

        HashMap<String, Object> params = new HashMap<>();
        // The list itself is stored as the value, unlike fetchUsersByName, which joins its names
        // into one string.
        params.put("userIds", userIds);

        return HttpClient.getInstance()
                .url("/api/user/info/userInfo")
                .params(params)
                .parse(UsersInfoBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(UserInfoApi::syncUsersById);
    }

    /**
     * Entries with a non-zero code are skipped and not cached, but the bean returned to the caller
     * still holds them.
     */
    private static ApiFlow syncUsersById(UsersInfoBean bean) throws Exception {
        List<TUser> users = new ArrayList<>();
        for (UsersInfoBean.UserInfoBean userInfoBean : bean.getUsers()) {
            if (userInfoBean.getCode() == 0) {
                users.add(userInfoBean.toUser());
            }
        }
        // When no entry has code 0, including when the users list is empty, the bean is emitted
        // directly without a cache write.
        if (users.size() == 0)
            return ApiCall.just(bean);
        // onErrorReturn turns a failed save into true, and map then swaps that value for the bean,
        // so lookup results reach the caller even when caching fails.
        return UserCache.getInstance()
                .saveUsersAsync(users)
                .onErrorReturn(e -> true)
                .map(b -> bean);
    }

    /**
     * 获取列表
     *
     * @param names 用户昵称列表
     * @return 结果
     */
    public static ApiCall<UsersInfoBean> fetchUsersByName(List<String> names) {

        HashMap<String, Object> params = new HashMap<>();
        // Names are joined with commas, so ["ann", "bo"] is sent as the single value ann,bo.
        params.put("names", String.join(",", names));

        return HttpClient.getInstance()
                .url("/api/user/info/userInfoByName")
                .params(params)
                .parse(UsersInfoBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(UserInfoApi::syncUsersByName);
    }

    /**
     * Applies the same filter and cache step as syncUsersById: only entries with code 0 are saved,
     * and a failed save still yields the bean.
     */
    private static ApiFlow syncUsersByName(UsersInfoBean bean) throws Exception {
        List<TUser> users = new ArrayList<>();
        for (UsersInfoBean.UserInfoBean userInfoBean : bean.getUsers()) {
            if (userInfoBean.getCode() == 0) {
                users.add(userInfoBean.toUser());
            }
        }
        if (users.size() == 0)
            return ApiCall.just(bean);
        return UserCache.getInstance()
                .saveUsersAsync(users)
                .onErrorReturn(e -> true)
                .map(b -> bean);
    }

}
