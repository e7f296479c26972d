/*
 * Builds voice endpoints: voice info for a list of user ids, reporting a recorded voice by URL and
 * duration, and the template list. Each returns an ApiCall from HttpClient. Only reportVoice wraps
 * its bean in ApiResult.
 */
package voice.api;

import com.evdarex.datacenter.http.modules.base.user.voice.beans.InfoBean;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.ReportBean;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.TemplatesBean;

import java.util.HashMap;
import java.util.List;

import http.HttpClient;

import async.ApiCall;

import result.ApiResult;

/**
 * 声音相关接口
 */
public class VoiceApi {
    /**
     * 获取声音信息
     *
     * @param userIds 用户id数组
     */
    public static ApiCall<InfoBean> queryVoiceInfo(List<Long> userIds) {
        HashMap<String, Object> params = new HashMap<>();
        // The whole id list is one map value. Its encoding is up to HttpClient.params.
        params.put("userIds", userIds);
        return HttpClient.getInstance()
                .url("/api/user/voice/info")
                .params(params)
                .parse(InfoBean.class);
    }

    /**
     * 上报声音
     *
     * @param url      声音链接
     * @param duration 声音时长
     */
    public static ApiCall<ApiResult<ReportBean>> reportVoice(String url, long duration) {
        HashMap<String, Object> params = new HashMap<>();
        // duration is sent as a long exactly as passed. No unit conversion is done here.
        params.put("url", url);
        params.put("duration", duration);
        // parseResult wraps the bean in ApiResult, unlike the parse calls in this class.
        return HttpClient.getInstance()
                .url("/api/user/voice/report")
                .params(params)
                .parseResult(ReportBean.class);
    }

    /**
     * 获取声音模板
     */
    public static ApiCall<TemplatesBean> queryVoiceTemplates() {
        // Unlike the other two methods, no params call is made here; the request carries only the
        // URL.
        return HttpClient.getInstance()
                .url("/api/user/voice/templates")
                .parse(TemplatesBean.class);
    }
}
