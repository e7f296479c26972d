// Stand-in for the app's API server (in-memory): follow and unfollow, fans, follows and their counts.
package server;

import static server.ServerState.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The routes under /api/user/relation. A page of fans or follows starts after lastRecordId.
 */
public final class FollowRoutes implements ApiServer.Routes {

    @Override
    public void register(ApiServer server) {
        // type 0 follows the user, any other type unfollows it.
        server.route("/api/user/relation/focus", (c, s) -> {
            long self = c.self();
            long userId = c.lng("userId");
            s.user(userId);
            if (userId == self) {
                throw new ApiError(1101, "不能关注自己");
            }
            boolean focus = c.integer("type", 0) == 0;
            if (focus) {
                s.setOf(s.follows, self).add(userId);
            } else {
                s.setOf(s.follows, self).remove(userId);
            }
            return map("userId", userId, "isFocus", focus);
        });
        server.route("/api/user/relation/fans", (c, s) -> map("users", page(s, fans(s, c.lng("userId")), c)));
        server.route("/api/user/relation/focuses", (c, s) ->
                map("users", page(s, new ArrayList<>(s.setOf(s.follows, c.lng("userId"))), c)));
        server.route("/api/user/relation/focusInfo", (c, s) -> {
            long userId = c.lng("userId");
            return map("fansNum", fans(s, userId).size(), "focusNum", s.setOf(s.follows, userId).size());
        });
        server.route("/api/user/relation/isFocus", (c, s) -> {
            Set<Long> mine = s.setOf(s.follows, c.self());
            List<Object> focuses = new ArrayList<>();
            for (long id : c.longs("userIds")) {
                focuses.add(map("userId", id, "isFocus", mine.contains(id)));
            }
            return map("focuses", focuses);
        });
    }

    private static List<Long> fans(ServerState s, long userId) {
        List<Long> fans = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> entry : s.follows.entrySet()) {
            if (entry.getValue().contains(userId)) {
                fans.add(entry.getKey());
            }
        }
        return fans;
    }

    private static List<Object> page(ServerState s, List<Long> ids, Call c) throws ApiError {
        Long lastRecordId = c.optLong("lastRecordId");
        int start = lastRecordId == null ? 0 : ids.indexOf(lastRecordId) + 1;
        List<Object> users = new ArrayList<>();
        for (long id : ids.subList(start, Math.min(ids.size(), start + c.integer("num", 20)))) {
            users.add(s.user(id));
        }
        return users;
    }
}
