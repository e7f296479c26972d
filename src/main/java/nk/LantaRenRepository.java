package nk;

import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.OpenLogsBean;

import java.util.HashMap;
import java.util.Map;

import async.ApiCall;
import cn.BoxInfo;
import http.HttpClient;
import ok.BoxGiftListBean;
import result.ApiResult;

/**
 * The gift box game's requests: the gifts a box can hold, making a box, the box waiting to be
 * opened, opening it and who opened it.
 */
public final class LantaRenRepository {

    private static final LantaRenRepository INSTANCE = new LantaRenRepository();

    private LantaRenRepository() {
    }

    public static LantaRenRepository getInstance() {
        return INSTANCE;
    }

    public ApiCall<BoxGiftListBean> getBoxGifts() {
        return HttpClient.getInstance().url("/api/lantaren/box/gifts").parse(BoxGiftListBean.class);
    }

    /**
     * Makes a box of ten of the gift, paid with the current user's coins.
     */
    public ApiCall<ApiResult<Object>> createBox(Long giftId) {
        return HttpClient.getInstance().url("/api/lantaren/box/create").params(params("giftId", giftId)).parseResult(Object.class);
    }

    /**
     * The box waiting to be opened; empty when there is none.
     */
    public ApiCall<ApiResult<BoxInfo>> getCurrentBox() {
        return HttpClient.getInstance().url("/api/lantaren/box/current").parseResult(BoxInfo.class);
    }

    /**
     * Tries to open the box once; the price of one of its gifts is paid with coins.
     */
    public ApiCall<OpenResult> openBox(long boxId) {
        return HttpClient.getInstance().url("/api/lantaren/box/open").params(params("boxId", boxId)).parse(OpenResult.class);
    }

    public ApiCall<OpenLogsBean> getBoxOpenLogs(long boxId) {
        return HttpClient.getInstance().url("/api/lantaren/box/open_logs").params(params("boxId", boxId)).parse(OpenLogsBean.class);
    }

    /**
     * One try at a box: whether it won a gift and how often this user has tried the box.
     */
    public static class OpenResult {
        private boolean success;
        private int count;

        public boolean isSuccess() {
            return success;
        }
    }

    private static Map<String, Object> params(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }
}
