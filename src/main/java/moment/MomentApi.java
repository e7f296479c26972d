/*
 * Builds each moments request on the shared HttpClient. A small parameter map, or a JSON body for
 * publish, goes to one endpoint, and the reply is parsed into a private holder class or a Map.
 * Then map pulls out the one value the caller wants. Every method is static and keeps no state,
 * returning an ApiCall that yields that value.
 */
package moment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import async.ApiCall;
import http.HttpClient;
import json.JsonSerializer;
import model.Moment;
import model.MomentComment;

/**
 * Moments: a user's list, one moment, publishing, removing and pinning one's own, topics, and the
 * comments on a moment. Replies to comments go through ReplyApi.
 */
public class MomentApi {

    /**
     * A page of the user's moments, the pinned one first; lastId is null for the first page.
     */
    public static ApiCall<List<Moment>> listMoments(long userId, Long lastId, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // On the first page lastId is left out of the map altogether rather than sent as null.
        if (lastId != null) {
            params.put("lastId", lastId);
        }
        params.put("pageSize", pageSize);
        // The reply is an object holding a moments array; the Moments wrapper is dropped so
        // callers get the list itself.
        return HttpClient.getInstance()
                .url("/api/content/moment/list")
                .params(params)
                .parse(Moments.class)
                .map(moments -> moments.moments);
    }

    public static ApiCall<Moment> getMoment(long momentId) {
        return HttpClient.getInstance()
                .url("/api/content/moment/detail")
                .params(params("momentId", momentId))
                .parse(Moment.class);
    }

    /**
     * Publishes a moment; location, topic and voice may be null. The result is its id.
     */
    public static ApiCall<Long> publish(String content, List<String> images, String location, String topic,
                                        String voice, int voiceDuration) {
        // Null location, topic or voice are kept in the map as null entries, and JsonSerializer
        // decides how they appear in the JSON.
        Map<String, Object> body = new HashMap<>();
        body.put("content", content);
        body.put("images", images);
        body.put("location", location);
        body.put("topic", topic);
        body.put("voice", voice);
        body.put("voiceDuration", voiceDuration);
        // Unlike the other calls, publish sends a JSON body rather than params, and that body
        // carries images as a list.
        return HttpClient.getInstance()
                .url("/api/content/moment/publish")
                .jsonBody(new JsonSerializer().toJson(body))
                .parse(Map.class)
                .map(result -> ((Number) result.get("id")).longValue());
    }

    public static ApiCall<Boolean> delete(long momentId) {
        return HttpClient.getInstance()
                .url("/api/content/moment/delete")
                .params(params("momentId", momentId))
                .parse(Boolean.class);
    }

    /**
     * Pins (or unpins) one's own moment at the top of one's list.
     */
    public static ApiCall<Boolean> setTop(long momentId, boolean top) {
        // The helper returns a mutable HashMap, so top can be added next to momentId.
        Map<String, Object> params = params("momentId", momentId);
        params.put("top", top);
        // The result is the server's top value, not the argument. A missing key gives null, and a
        // non-Boolean value throws ClassCastException.
        return HttpClient.getInstance()
                .url("/api/content/moment/top")
                .params(params)
                .parse(Map.class)
                .map(result -> (Boolean) result.get("top"));
    }

    public static ApiCall<List<String>> getTopics() {
        return HttpClient.getInstance()
                .url("/api/content/moment/topics")
                .parse(Topics.class)
                .map(topics -> topics.topics);
    }

    public static ApiCall<List<MomentComment>> listComments(long momentId) {
        return HttpClient.getInstance()
                .url("/api/content/moment/comment/list")
                .params(params("momentId", momentId))
                .parse(Comments.class)
                .map(comments -> comments.comments);
    }

    public static ApiCall<Long> createComment(long momentId, String content) {
        // The content is added to the same mutable map as momentId and sent as a parameter, not as
        // a JSON body.
        Map<String, Object> params = params("momentId", momentId);
        params.put("content", content);
        // As with publish, the new id is read from a generic Map and turned into a long with
        // longValue.
        return HttpClient.getInstance()
                .url("/api/content/moment/comment/create")
                .params(params)
                .parse(Map.class)
                .map(result -> ((Number) result.get("id")).longValue());
    }

    /**
     * Removes a comment of one's own, or any comment on one's own moment.
     */
    public static ApiCall<Boolean> deleteComment(long commentId) {
        return HttpClient.getInstance()
                .url("/api/content/moment/comment/delete")
                .params(params("commentId", commentId))
                .parse(Boolean.class);
    }

    /**
     * Starts a mutable HashMap holding one entry, so callers such as setTop and createComment can
     * add more before sending.
     */
    private static Map<String, Object> params(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    /**
     * These private holders match each reply's wrapping object, so their field names must equal
     * the JSON keys for parsing to fill them.
     */
    private static final class Moments {
        List<Moment> moments;
    }

    private static final class Topics {
        List<String> topics;
    }

    private static final class Comments {
        List<MomentComment> comments;
    }
}
