// Stand-in for the app's API server (in-memory): the hall config, auto-greet permission, the gift
// shop, the user's gift bag (the backpack of gifts won in the games), and heartbeat gifts with the
// heartbeat value they give.
package server;

import static server.ServerState.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The routes under /api/hall.
 */
public final class HallRoutes implements ApiServer.Routes {

    @Override
    public void register(ApiServer server) {
        server.route("/api/hall/config", (c, s) -> s.hallConfig);
        server.route("/api/hall/greet/auth", (c, s) -> {
            ServerState.User self = s.user(c.self());
            return self.gender == 0 && self.isRealPerson;
        });
        server.route("/api/hall/gift/bag", (c, s) -> {
            List<Object> gifts = new ArrayList<>();
            for (Map.Entry<Long, Integer> item : s.home.backpack(c.self()).entrySet()) {
                if (item.getValue() > 0) {
                    gifts.add(s.gifts.get(item.getKey()));
                }
            }
            return map("lottery", 0L, "gifts", gifts);
        });
        server.route("/api/hall/gift/shop", (c, s) -> gifts(s, c));
        server.route("/api/hall/heartbeat", (c, s) -> {
            long userId = c.lng("userId");
            s.user(userId);
            return map("userId", userId, "value", s.heartbeats.getOrDefault(userId, 0L),
                    "isHeartbeat", s.intimacy.containsKey(c.self() + ":" + userId));
        });
        server.route("/api/hall/heartbeat/count", (c, s) -> map("userId", c.lng("userId"), "count", s.heartbeats.getOrDefault(c.lng("userId"), 0L)));
        // The gift's price is taken from the sender and added to the receiver's heartbeat value and
        // to the pair's intimacy.
        server.route("/api/hall/heartbeat/gift", (c, s) -> {
            long self = c.self();
            long userId = c.lng("userId");
            s.user(userId);
            Map<String, Object> gift = s.gifts.get(c.lng("giftId"));
            if (gift == null) {
                throw new ApiError(1201, "没有这个礼物");
            }
            long price = (Long) gift.get("price");
            s.spend(self, price, "心动礼物 " + gift.get("name"));
            s.receiveGift(self, userId, gift, 1);
            return map("userId", userId, "value", s.heartbeats.get(userId), "coins", s.coinsOf(self));
        });
        server.route("/api/hall/heartbeat/status", (c, s) -> {
            long self = c.self();
            List<Object> states = new ArrayList<>();
            for (long id : c.bodyLongs()) {
                states.add(map("userId", id, "isHeartbeat", s.intimacy.containsKey(self + ":" + id)));
            }
            return map("states", states);
        });
    }

    private static Map<String, Object> gifts(ServerState s, Call c) throws ApiError {
        c.self();
        return map("lottery", 0L, "gifts", new ArrayList<>(s.gifts.values()));
    }
}
