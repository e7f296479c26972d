package repository;

import com.evdarex.datacenter.http.modules.base.base.common.beans.WxPriceBean;

import async.ApiCall;
import http.HttpClient;
import prefs.SpHelper;

/**
 * The hall's rules (the price range of a WeChat id) and the youth-mode password, which is kept on
 * this device.
 */
public final class HallRepository {

    private static final String KEY_TEEN_PASSWORD = "hall_teen_password";

    private static final HallRepository INSTANCE = new HallRepository();

    public static HallRepository getInstance() {
        return INSTANCE;
    }

    public ApiCall<WxPriceBean> getWxPrice() {
        return HttpClient.getInstance().url("/api/base/wx_price").parse(WxPriceBean.class);
    }

    /**
     * Keeps the youth-mode password; youth mode is on while one is kept.
     */
    public void setTeenPassword(String password) {
        SpHelper.getInstance().putString(KEY_TEEN_PASSWORD, password);
    }

    public boolean isTeenMode() {
        String password = SpHelper.getInstance().getString(KEY_TEEN_PASSWORD);
        return password != null && !password.isEmpty();
    }

    /**
     * Whether the code is the youth-mode password; the right code turns youth mode off.
     */
    public boolean checkTeenPassword(String password) {
        boolean right = isTeenMode() && SpHelper.getInstance().getString(KEY_TEEN_PASSWORD).equals(password);
        if (right) {
            setTeenPassword(null);
        }
        return right;
    }
}
