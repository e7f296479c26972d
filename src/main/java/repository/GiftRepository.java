package repository;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import async.ApiCall;
import http.HttpClient;
import json.JsonSerializer;
import model.GiftInfo;

/**
 * The gifts there are, and sending one to a user.
 */
public final class GiftRepository {

    private static final GiftRepository INSTANCE = new GiftRepository();

    public static GiftRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The gifts of the ids; every gift when the list is empty.
     */
    public ApiCall<List<GiftInfo>> getGifts(List<Long> giftIds) {
        return HttpClient.getInstance()
                .url("/api/user/home/gifts")
                .jsonBody(new JsonSerializer().toJson(giftIds))
                .parse(GiftInfo[].class)
                .map(Arrays::asList);
    }

    /**
     * Sends num of the gift to the user; the result is the coins left.
     */
    public ApiCall<Long> sendGift(long userId, long giftId, int num) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("giftId", giftId);
        params.put("num", num);
        return HttpClient.getInstance()
                .url("/api/user/home/gift/send")
                .params(params)
                .parse(Map.class)
                .map(result -> ((Number) result.get("coins")).longValue());
    }
}
