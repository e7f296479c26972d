// Stand-in for the app's API server (in-memory): intimacy between users (the coins one spent on
// another), its guards, levels and ranks.
package server;

import static server.ServerState.map;
import static server.ServerState.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The routes under /api/user/intimacy. The guard of a user is whoever spent the most on it.
 */
public final class IntimacyRoutes implements ApiServer.Routes {

    private static final long[] LEVELS = {0, 50, 200, 1000};

    @Override
    public void register(ApiServer server) {
        server.route("/api/user/intimacy/guard_others", (c, s) -> {
            List<Map.Entry<String, Long>> all = sorted(s, -1);
            return map("list", items(s, page(all, c.integer("pageNo", 1), c.integer("pageSize", 20)), c.integer("pageNo", 1), c.integer("pageSize", 20)));
        });
        server.route("/api/user/intimacy/guard_self", (c, s) -> {
            List<Map.Entry<String, Long>> mine = sorted(s, c.lng("userId"));
            return map("list", items(s, page(mine, c.integer("pageNo", 1), c.integer("pageSize", 20)), c.integer("pageNo", 1), c.integer("pageSize", 20)));
        });
        server.route("/api/user/intimacy/level_config", (c, s) -> {
            List<Object> levels = new ArrayList<>();
            for (int i = 0; i < LEVELS.length; i++) {
                levels.add(map("level", i, "min", LEVELS[i]));
            }
            return map("levels", levels);
        });
        server.route("/api/user/intimacy/payout", (c, s) -> {
            long value = s.intimacy.getOrDefault(c.self() + ":" + c.lng("userId"), 0L);
            return map("userId", c.lng("userId"), "value", value, "level", level(value));
        });
        // type 0 ranks by the intimacy received, any other type by the intimacy given.
        server.route("/api/user/intimacy/rank_list", (c, s) -> {
            Map<Long, Long> totals = new java.util.HashMap<>();
            for (Map.Entry<String, Long> entry : s.intimacy.entrySet()) {
                long id = Long.parseLong(entry.getKey().split(":")[c.integer("type", 0) == 0 ? 1 : 0]);
                totals.merge(id, entry.getValue(), Long::sum);
            }
            List<Map.Entry<Long, Long>> ranked = new ArrayList<>(totals.entrySet());
            ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, Long> entry : ranked) {
                list.add(map("rank", list.size() + 1, "user", s.user(entry.getKey()), "value", entry.getValue()));
            }
            return map("list", list);
        });
        server.route("/api/user/intimacy/show_guard", (c, s) -> {
            List<Map.Entry<String, Long>> guards = sorted(s, c.lng("userId"));
            if (guards.isEmpty()) {
                return map("userId", c.lng("userId"), "guard", null, "value", 0L);
            }
            long guard = Long.parseLong(guards.get(0).getKey().split(":")[0]);
            return map("userId", c.lng("userId"), "guard", s.user(guard), "value", guards.get(0).getValue());
        });
    }

    /**
     * The intimacy entries to the user (all when -1), highest first.
     */
    private static List<Map.Entry<String, Long>> sorted(ServerState s, long toUser) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>();
        for (Map.Entry<String, Long> entry : s.intimacy.entrySet()) {
            if (toUser == -1 || entry.getKey().endsWith(":" + toUser)) {
                entries.add(entry);
            }
        }
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return entries;
    }

    private static List<Object> items(ServerState s, List<Map.Entry<String, Long>> entries, int pageNo, int pageSize) throws ApiError {
        List<Object> items = new ArrayList<>();
        int rank = (pageNo - 1) * pageSize;
        for (Map.Entry<String, Long> entry : entries) {
            String[] ids = entry.getKey().split(":");
            items.add(map("rank", ++rank, "user", s.user(Long.parseLong(ids[0])), "target", s.user(Long.parseLong(ids[1])),
                    "value", entry.getValue(), "level", level(entry.getValue()), "intimacy", map("value", entry.getValue())));
        }
        return items;
    }

    static int level(long value) {
        int level = 0;
        while (level + 1 < LEVELS.length && value >= LEVELS[level + 1]) {
            level++;
        }
        return level;
    }
}
