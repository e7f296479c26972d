// Stand-in for the app's API server (in-memory): replies to moment comments, told to the moment's author.
package server;

import static server.ServerState.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The routes under /api/content/reply. A reply to another reply targets that reply's author.
 */
public final class ContentRoutes implements ApiServer.Routes {

    @Override
    public void register(ApiServer server) {
        server.route("/api/content/reply/create", (c, s) -> {
            String content = c.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiError(1601, "回复内容不能为空");
            }
            Long target = null;
            if (c.has("replyId")) {
                target = (Long) find(s, c.lng("replyId")).get("userId");
            }
            long id = ++s.nextId;
            s.replies.put(id, map("id", id, "commentId", c.lng("commentId"), "userId", c.self(), "targetUserId", target, "content", content));
            Map<String, Object> comment = s.comments.get(c.lng("commentId"));
            if (comment != null) {
                UserPageRoutes.notifyAuthor(s, UserPageRoutes.moment(s, (Long) comment.get("momentId")), c.self(), 2, content);
            }
            return map("replyId", id, "reply", detail(s, s.replies.get(id)));
        });
        server.route("/api/content/reply/delete", (c, s) -> {
            Map<String, Object> reply = find(s, c.lng("replyId"));
            if ((Long) reply.get("userId") != c.self()) {
                throw new ApiError(1603, "不是你的回复");
            }
            s.replies.remove(c.lng("replyId"));
            return map("replyId", c.lng("replyId"));
        });
        server.route("/api/content/reply/find", (c, s) -> {
            List<Object> replies = new ArrayList<>();
            for (long id : c.bodyLongs()) {
                if (s.replies.containsKey(id)) {
                    replies.add(detail(s, s.replies.get(id)));
                }
            }
            return map("replies", replies);
        });
        server.route("/api/content/reply/list", (c, s) -> {
            long commentId = c.lng("commentId");
            Long lastId = c.optLong("lastId");
            List<Object> replies = new ArrayList<>();
            for (Map<String, Object> reply : s.replies.values()) {
                if ((Long) reply.get("commentId") == commentId && (lastId == null || (Long) reply.get("id") > lastId)
                        && replies.size() < c.integer("pageSize", 20)) {
                    replies.add(detail(s, reply));
                }
            }
            return map("replies", replies);
        });
    }

    private static Map<String, Object> find(ServerState s, long replyId) throws ApiError {
        Map<String, Object> reply = s.replies.get(replyId);
        if (reply == null) {
            throw new ApiError(1602, "回复不存在");
        }
        return reply;
    }

    static Map<String, Object> detail(ServerState s, Map<String, Object> reply) throws ApiError {
        Long target = (Long) reply.get("targetUserId");
        return map("id", reply.get("id"), "commentId", reply.get("commentId"), "content", reply.get("content"),
                "user", s.user((Long) reply.get("userId")), "target", target == null ? null : s.user(target));
    }
}
