package manager;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusInfoBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.IsFocusBean;
import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.account.beans.WeChatBuLog;
import com.evdarex.sliao.VoiceSocialApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import app.model.holder.SelfUserInfoChangedEvent;
import app.model.holder.VipChangedEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.follow.FollowApi;
import android.app.Activity;
import androidx.lifecycle.LifecycleOwner;
import app.cache.UserCache;
import async.ApiCall;
import chat.listener.Logger;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;
import http.HttpClient;
import prefs.SpHelper;
import screen.UserScreenFilter;
import storage.DatabaseManager;
import user.UserInfoApi;

/**
 * The signed-in user and its session token, kept in memory and in prefs, and the requests about
 * that user.
 */
public final class UserRepository {

    private static final String KEY_USER = "user_repository_current_user";
    private static final String KEY_TOKEN = "user_repository_token";

    private static volatile UserRepository instance;

    private TUser currentUser;
    private String token;
    private boolean loaded;
    private InfoBean vip;

    public static UserRepository getInstance() {
        if (instance == null) {
            synchronized (UserRepository.class) {
                if (instance == null) {
                    instance = new UserRepository();
                }
            }
        }
        return instance;
    }

    public EventBus getEventBus() {
        return VoiceSocialApplication.getEventBus();
    }

    /**
     * The signed-in user, or null when no one is signed in.
     */
    public synchronized TUser getCurrentUser() {
        if (!loaded) {
            currentUser = SpHelper.getInstance().getObject(KEY_USER, TUser.class);
            token = SpHelper.getInstance().getString(KEY_TOKEN);
            loaded = true;
        }
        return currentUser;
    }

    public synchronized String getToken() {
        getCurrentUser();
        return token;
    }

    public boolean isLogin() {
        return getCurrentUser() != null && getToken() != null;
    }

    /**
     * Keeps the user that signed in and its session token; the client sends the token with each
     * request.
     */
    public synchronized void setCurrentUser(TUser user, String token) {
        if (user == null || currentUser == null || currentUser.getUserId() != user.getUserId()) {
            // Another user (or none) signs in: the VIP state and the database kept are not theirs.
            vip = null;
            DatabaseManager.instance = null;
        }
        this.currentUser = user;
        this.token = token;
        this.loaded = true;
        SpHelper.getInstance().putObject(KEY_USER, user);
        SpHelper.getInstance().putString(KEY_TOKEN, token);
    }

    public boolean isRealNameVerified() {
        TUser user = getCurrentUser();
        return user != null && user.getIsCertified();
    }

    /**
     * Fetches the signed-in user from the server, keeps it and tells the pages that show it.
     */
    public ApiCall<TUser> observeCurrentUser() {
        return HttpClient.getInstance().url("/api/user/info/self").parse(TUser.class)
                .doOnSuccess(user -> {
                    setCurrentUser(user, getToken());
                    getEventBus().post(new SelfUserInfoChangedEvent(user));
                });
    }

    /**
     * Refreshes the signed-in user in the user cache.
     */
    public ApiCall<Boolean> observeSelfUserRefresh() {
        return UserInfoApi.fetchUsersById(Collections.singletonList(getCurrentUser().getUserId())).map(bean -> true);
    }

    public ApiCall<FocusInfoBean> observeFocusInfo() {
        return FollowApi.fetchFocusInfo(getCurrentUser().getUserId());
    }

    /**
     * Follows (type 0) or unfollows the user.
     */
    public ApiCall<Boolean> focus(long userId, int type) {
        return FollowApi.fetchFocusList(userId, type).map(result -> true);
    }

    public ApiCall<IsFocusBean> isFocus(List<Long> userIds) {
        return FollowApi.checkFocus(userIds);
    }

    /**
     * A page (from 1) of a home tab's users (0 recommended, 1 new, 2 in the same city) that pass
     * the filter.
     */
    public ApiCall<List<TUser>> getHomeUsers(int type, int page, int pageSize, UserScreenFilter filter) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page);
        params.put("pageSize", pageSize);
        if (filter != null) {
            params.put("gender", filter.getGender());
            putIfSet(params, "authenticated", filter.getAuthenticated());
            putIfSet(params, "realPerson", filter.getRealPerson());
            putIfSet(params, "minAge", filter.getMinAge());
            putIfSet(params, "maxAge", filter.getMaxAge());
            putIfSet(params, "city", filter.getCity());
            putIfSet(params, "district", filter.getDistrict());
        }
        return HttpClient.getInstance().url("/api/hall/home/users").params(params).parse(HomeUsers.class)
                .map(users -> users.users == null ? new ArrayList<>() : users.users);
    }

    private static void putIfSet(Map<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    private static class HomeUsers {
        private List<TUser> users;
    }

    public ApiCall<CoinNumBean> getCoinNum(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return HttpClient.getInstance().url("/api/user/account/coin").params(params).parse(CoinNumBean.class);
    }

    /**
     * The WeChat purchases of the signed-in user after lastId (null for the first page).
     */
    public ApiCall<WeChatBuLog> getWechatBuyLogs(Long lastId) {
        Map<String, Object> params = new HashMap<>();
        if (lastId != null) {
            params.put("lastId", lastId);
        }
        return HttpClient.getInstance().url("/api/user/wechat/buy_logs").params(params).parse(WeChatBuLog.class);
    }

    /**
     * Marks the signed-in user online.
     */
    public ApiCall<Boolean> updMyOnlineState() {
        return HttpClient.getInstance().url("/api/online/update").parse(Boolean.class);
    }

    /**
     * Takes the removed dictionary values off the signed-in user's profile (when not null) and sets
     * the given ones, each replacing the value of its type.
     */
    public ApiCall<Boolean> updateDics(List<Long> removedIds, List<Long> dicIds) {
        Map<String, Object> params = new HashMap<>();
        if (removedIds != null) {
            params.put("removedIds", removedIds);
        }
        params.put("dicIds", dicIds);
        return HttpClient.getInstance().url("/api/user/base/dics/update").params(params).parse(Boolean.class);
    }

    /**
     * The signed-in user's VIP state last fetched, or null before the first fetch.
     */
    public InfoBean getVip() {
        return vip;
    }

    /**
     * Keeps the VIP state and tells the pages that show it.
     */
    public void setVip(InfoBean vip) {
        this.vip = vip;
        getEventBus().post(new VipChangedEvent(vip));
    }

    /**
     * Keeps the newest users' first page in the user cache, fetched while the activity lives.
     */
    public void loadNewUsers(Activity activity) {
        getHomeUsers(1, 1, 20, null)
                .flatMap(users -> UserCache.getInstance().saveUsersAsync(users))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity)))
                .subscribe(saved -> {
                }, ServiceLocator.get(Logger.class)::logException);
    }
}
