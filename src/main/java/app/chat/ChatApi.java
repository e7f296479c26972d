package app.chat;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.MoLiaoIMStickerNotify;

import java.util.HashMap;
import java.util.Map;

import async.ApiCall;
import http.HttpClient;

/**
 * The chat screens' requests to the app's server.
 */
public final class ChatApi {

    private ChatApi() {
    }

    /**
     * The account that answers customer service chats.
     */
    public static ApiCall<TUser> fetchCustomerService() {
        return HttpClient.getInstance().url("/api/im/customer_service").parse(TUser.class);
    }

    /**
     * The stickers one can send in a chat.
     */
    public static ApiCall<MoLiaoIMStickerNotify.MoLiaoIMStickerData[]> fetchStickers() {
        return HttpClient.getInstance().url("/api/im/stickers").parse(MoLiaoIMStickerNotify.MoLiaoIMStickerData[].class);
    }

    /**
     * Pays for num of the gift to the user; the server refuses when the coins do not reach.
     */
    public static ApiCall<Boolean> sendGift(long userId, long giftId, int num) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("giftId", giftId);
        params.put("num", num);
        return HttpClient.getInstance().url("/api/im/gift/send").params(params).parse(Boolean.class);
    }

    /**
     * Puts the user on the blacklist of the logged-in user.
     */
    public static ApiCall<Boolean> block(long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return HttpClient.getInstance().url("/api/user/block/add").params(params).parse(Boolean.class);
    }
}
