// Stand-in for the app's API server (in-memory): the LantaRen room's config and exit, and its
// sing-first game: players, likes and each round's result.
package server;

import static server.ServerState.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The routes under /api/lantaren.
 */
public final class RoomRoutes implements ApiServer.Routes {

    @Override
    public void register(ApiServer server) {
        server.route("/api/lantaren/config", (c, s) -> map("singFirst", true));
        server.route("/api/lantaren/exit", (c, s) -> {
            room(s, c.lng("roomId")).remove(c.self());
            return map("roomId", c.lng("roomId"));
        });
        server.route("/api/lantaren/sing_first/detail", (c, s) -> {
            List<Object> players = new ArrayList<>();
            for (Map.Entry<Long, Integer> player : room(s, c.lng("roomId")).entrySet()) {
                players.add(map("user", s.user(player.getKey()), "score", player.getValue()));
            }
            return map("roomId", c.lng("roomId"), "players", players);
        });
        server.route("/api/lantaren/sing_first/like_info", (c, s) -> map("likes", s.singLikes.getOrDefault(c.self(), 0)));
        // A won round adds one to the singer's score.
        server.route("/api/lantaren/sing_first/submit_result", (c, s) -> {
            Map<Long, Integer> room = room(s, c.lng("roomId"));
            Integer score = room.get(c.self());
            if (score == null) {
                throw new ApiError(1702, "你不在这个房间唱歌");
            }
            if (c.bool("success")) {
                room.put(c.self(), ++score);
            }
            return map("roomId", c.lng("roomId"), "score", score);
        });
    }

    private static Map<Long, Integer> room(ServerState s, long roomId) throws ApiError {
        Map<Long, Integer> room = s.singRooms.get(roomId);
        if (room == null) {
            throw new ApiError(1701, "房间不存在");
        }
        return room;
    }
}
