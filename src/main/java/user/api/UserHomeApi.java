package user.api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import async.ApiCall;
import http.HttpClient;
import json.JsonSerializer;
import model.UserHomeInfo;
import model.WechatView;

/**
 * The requests of a user's home page: its header, block, report, album and WeChat.
 */
public class UserHomeApi {

    /**
     * The header as the signed-in user sees it; viewing another user's page counts as a visit.
     */
    public static ApiCall<UserHomeInfo> getHomeInfo(long userId) {
        return HttpClient.getInstance()
                .url("/api/user/home/info")
                .params(params("userId", userId))
                .parse(UserHomeInfo.class);
    }

    /**
     * Blocks or unblocks the user; the result is whether it is blocked now.
     */
    public static ApiCall<Boolean> setBlock(long userId, boolean block) {
        return HttpClient.getInstance()
                .url("/api/user/home/block")
                .params(params("userId", userId, "block", block))
                .parse(Map.class)
                .map(result -> (Boolean) result.get("isBlocked"));
    }

    /**
     * Reports the user for the reason; type may be null.
     */
    public static ApiCall<Boolean> report(long userId, Integer type, String content) {
        Map<String, Object> params = params("userId", userId, "content", content);
        if (type != null) {
            params.put("type", type);
        }
        return HttpClient.getInstance()
                .url("/api/user/home/report")
                .params(params)
                .parse(Map.class)
                .map(result -> true);
    }

    public static ApiCall<List<String>> getAlbum(long userId) {
        return HttpClient.getInstance()
                .url("/api/user/home/album")
                .params(params("userId", userId))
                .parse(Album.class)
                .map(album -> Arrays.asList(album.photos));
    }

    /**
     * Replaces the signed-in user's album with the photos, in their order.
     */
    public static ApiCall<List<String>> saveAlbum(List<String> photos) {
        Map<String, Object> body = new HashMap<>();
        body.put("photos", photos);
        return HttpClient.getInstance()
                .url("/api/user/home/album/save")
                .jsonBody(new JsonSerializer().toJson(body))
                .parse(Album.class)
                .map(album -> Arrays.asList(album.photos));
    }

    /**
     * Views the user's WeChat, paying its price the first time.
     */
    public static ApiCall<WechatView> viewWechat(long userId) {
        return HttpClient.getInstance()
                .url("/api/user/home/wechat/view")
                .params(params("userId", userId))
                .parse(WechatView.class);
    }

    /**
     * Reports the user's WeChat as wrong.
     */
    public static ApiCall<Boolean> reportWechat(long userId) {
        return HttpClient.getInstance()
                .url("/api/user/home/wechat/report")
                .params(params("userId", userId))
                .parse(Map.class)
                .map(result -> true);
    }

    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private static final class Album {
        String[] photos;
    }
}
