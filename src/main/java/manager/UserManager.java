package manager;

import com.evdarex.datacenter.http.modules.business.moliao.user.setting.beans.InfoBean;

import java.util.HashMap;
import java.util.Map;

import async.ApiCall;
import http.HttpClient;

/**
 * The logged-in user's settings on the server: whether the user is recommended to the opposite
 * sex, which the messages tab shows as online (on) or do-not-disturb (off).
 */
public final class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public ApiCall<InfoBean> getSettingInfo() {
        return HttpClient.getInstance().url("/api/user/setting/info").parse(InfoBean.class);
    }

    public ApiCall<Boolean> setOppositeSexRecommend(boolean recommend) {
        Map<String, Object> params = new HashMap<>();
        params.put("recommend", recommend);
        return HttpClient.getInstance().url("/api/user/setting/recommend").params(params).parse(Boolean.class);
    }
}
