package app.data;

import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.evdarex.datacenter.http.modules.business.moliao.base.common.beans.VerifyBean;

import java.util.HashMap;
import java.util.Map;

import async.ApiCall;
import http.HttpClient;

/**
 * The image captcha that guards sending an SMS code.
 */
public final class DataCenter {

    private static final DataCenter INSTANCE = new DataCenter();

    public static DataCenter getInstance() {
        return INSTANCE;
    }

    /**
     * A new captcha: its id and the URL of its image.
     */
    public ApiCall<CaptchaBean> getCaptchaApi() {
        return HttpClient.getInstance().url("/api/base/captcha").parse(CaptchaBean.class);
    }

    /**
     * Checks the typed answer of the captcha for the phone number; a right one lets a code be sent
     * to it.
     */
    public ApiCall<VerifyBean> verifyCode(String phone, String captchaId, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captchaId", captchaId);
        params.put("code", code);
        return HttpClient.getInstance().url("/api/base/captcha/verify").params(params).parse(VerifyBean.class);
    }
}
