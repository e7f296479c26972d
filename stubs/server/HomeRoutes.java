// Stand-in for the app's API server (in-memory): the home tab's user lists with their filters,
// auto-greet, daily sign-in, the charm and wealth ranks, the gift box game and the golden eggs with
// their hammers, rank and backpack exchange.
package server;

import static server.ServerState.map;
import static server.ServerState.page;

import com.tencent.imsdk.v2.LocalImServer;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The routes under /api/hall/home, /api/hall/greet, /api/hall/rank, /api/user/sign and
 * /api/lantaren/{box,eggs,knapsack}.
 */
public final class HomeRoutes implements ApiServer.Routes {

    /** Auto-greet may be started this often a day. */
    static final int GREET_STARTS_PER_DAY = 3;
    /** The coins each sign-in day of the week gives. */
    static final long[] SIGN_REWARDS = {10, 10, 20, 20, 30, 30, 50};
    /** A box holds ten of its gift; opening it once costs the price of one. */
    static final int BOX_SIZE = 10;
    /** Hammer prices by type: 0 silver, 1 gold. */
    static final long[] HAMMER_PRICES = {20, 100};
    /** The gifts each hammer type can smash out, in turn. */
    static final long[][] EGG_POOLS = {{1, 2, 1, 3}, {2, 3, 4, 3}};

    @Override
    public void register(ApiServer server) {
        server.route("/api/hall/home/users", HomeRoutes::users);
        server.route("/api/hall/greet/state", (c, s) -> map("state", s.home.greetStates.getOrDefault(c.self(), 0)));
        server.route("/api/hall/greet/restrict", (c, s) -> {
            int starts = s.home.greetStarts.getOrDefault(c.self(), 0);
            return map("isRestricted", starts >= GREET_STARTS_PER_DAY, "times", starts, "limit", GREET_STARTS_PER_DAY);
        });
        server.route("/api/hall/greet/words", (c, s) -> !MineRoutes.settings(s, c.self()).get("greetText").equals(""));
        server.route("/api/hall/greet/start", (c, s) -> {
            long self = c.self();
            if (s.home.greetStarts.getOrDefault(self, 0) >= GREET_STARTS_PER_DAY) {
                throw new ApiError(1801, "今日自动打招呼次数已用完");
            }
            if (MineRoutes.settings(s, self).get("greetText").equals("")) {
                throw new ApiError(1802, "请先设置招呼语");
            }
            s.home.greetStarts.merge(self, 1, Integer::sum);
            s.home.greetStates.put(self, 1);
            return map("state", 1);
        });
        server.route("/api/hall/greet/stop", (c, s) -> {
            s.home.greetStates.put(c.self(), 0);
            return map("state", 0);
        });
        server.route("/api/user/sign/info", (c, s) -> signInfo(s, c.self()));
        // Signing in gives the coins of the next day of the week and finishes the sign-in task.
        server.route("/api/user/sign/in", (c, s) -> {
            long self = c.self();
            if (s.home.signedToday.getOrDefault(self, false)) {
                throw new ApiError(1901, "今天已签到");
            }
            int day = s.home.signedDays.getOrDefault(self, 0) % SIGN_REWARDS.length;
            long reward = SIGN_REWARDS[day];
            s.home.signedDays.put(self, day + 1);
            s.home.signedToday.put(self, true);
            s.earn(self, reward, "签到奖励");
            s.taskProgress.computeIfAbsent(self, k -> new java.util.HashMap<>()).put(1L, 1);
            return map("day", day + 1, "reward", reward, "msg", "签到成功，获得" + reward + "金币");
        });
        server.route("/api/hall/rank/list", HomeRoutes::rank);
        server.route("/api/lantaren/box/gifts", (c, s) -> {
            List<Object> gifts = new ArrayList<>();
            for (Map<String, Object> gift : s.gifts.values()) {
                gifts.add(map("price", gift.get("price"), "gift", gift));
            }
            return map("gifts", gifts);
        });
        server.route("/api/lantaren/box/create", (c, s) -> {
            long self = c.self();
            Map<String, Object> gift = gift(s, c.lng("giftId"));
            s.spend(self, (Long) gift.get("price") * BOX_SIZE, "创建宝箱");
            long boxId = ++s.nextId;
            s.home.boxes.add(map("boxId", boxId, "userId", self, "giftId", gift.get("giftId"), "left", BOX_SIZE));
            CallRoutes.broadcast(s, "GameBoxCreatedNotify", map("user", s.user(self), "box", map("name", "宝箱"),
                    "gift", gift, "count", BOX_SIZE));
            return map("boxId", boxId);
        });
        server.route("/api/lantaren/box/current", (c, s) -> {
            for (Map<String, Object> box : s.home.boxes) {
                if ((Integer) box.get("left") > 0) {
                    return boxInfo(s, box);
                }
            }
            return null;
        });
        // Each open costs the price of one gift; every second open of a box wins one of its gifts,
        // which goes to the opener's backpack.
        server.route("/api/lantaren/box/open", (c, s) -> {
            long self = c.self();
            Map<String, Object> box = box(s, c.lng("boxId"));
            if ((Integer) box.get("left") == 0) {
                throw new ApiError(2102, "宝箱已空");
            }
            long giftId = (Long) box.get("giftId");
            s.spend(self, (Long) gift(s, giftId).get("price"), "开启宝箱");
            Map<Long, int[]> opens = s.home.boxOpens.computeIfAbsent((Long) box.get("boxId"), k -> new java.util.LinkedHashMap<>());
            int total = 1;
            for (int[] open : opens.values()) {
                total += open[0];
            }
            int[] mine = opens.computeIfAbsent(self, k -> new int[2]);
            mine[0]++;
            boolean success = total % 2 == 0;
            if (success) {
                mine[1]++;
                box.put("left", (Integer) box.get("left") - 1);
                s.home.backpack(self).merge(giftId, 1, Integer::sum);
            }
            return map("success", success, "count", mine[0], "coins", s.coinsOf(self));
        });
        server.route("/api/lantaren/box/open_logs", (c, s) -> {
            List<Object> logs = new ArrayList<>();
            for (Map.Entry<Long, int[]> open : s.home.boxOpens.getOrDefault(c.lng("boxId"), Map.of()).entrySet()) {
                logs.add(map("user", s.user(open.getKey()), "count", open.getValue()[0], "success", open.getValue()[1] > 0));
            }
            return map("logs", logs);
        });
        server.route("/api/lantaren/eggs/hammers", (c, s) -> {
            long self = c.self();
            List<Object> hammers = new ArrayList<>();
            for (int type = 0; type < HAMMER_PRICES.length; type++) {
                hammers.add(map("type", type, "price", HAMMER_PRICES[type], "num", s.home.hammers(self).getOrDefault(type, 0)));
            }
            return map("hammers", hammers, "coins", s.coinsOf(self));
        });
        server.route("/api/lantaren/eggs/buy", (c, s) -> {
            long self = c.self();
            int type = hammerType(c);
            int num = c.integer("num", 1);
            if (num < 1) {
                throw new ApiError(400, "数量不对");
            }
            s.spend(self, HAMMER_PRICES[type] * num, "购买锤子 x" + num);
            s.home.hammers(self).merge(type, num, Integer::sum);
            return map("type", type, "num", s.home.hammers(self).get(type), "coins", s.coinsOf(self));
        });
        // Each hammer smashes one egg and wins the next gift of its pool.
        server.route("/api/lantaren/eggs/smash", (c, s) -> {
            long self = c.self();
            int type = hammerType(c);
            int num = c.integer("num", 1);
            if (num < 1 || s.home.hammers(self).getOrDefault(type, 0) < num) {
                throw new ApiError(2201, "锤子不足");
            }
            s.home.hammers(self).merge(type, -num, Integer::sum);
            List<Object> gifts = new ArrayList<>();
            for (int i = 0; i < num; i++) {
                long[] pool = EGG_POOLS[type];
                long giftId = pool[s.home.smashes.size() % pool.length];
                s.home.smashes.add(map("userId", self, "hammerType", type, "giftId", giftId, "time", System.currentTimeMillis()));
                s.home.backpack(self).merge(giftId, 1, Integer::sum);
                gifts.add(gift(s, giftId));
            }
            List<Object> rewards = new ArrayList<>();
            for (Object gift : gifts) {
                rewards.add(map("gift", gift));
            }
            CallRoutes.broadcast(s, "EggRewardNotify", map("user", s.user(self), "egg", map("name", "金蛋"), "rewards", rewards));
            return map("gifts", gifts);
        });
        server.route("/api/lantaren/eggs/rewards", (c, s) -> {
            List<Object> rewards = new ArrayList<>();
            for (long giftId : new java.util.LinkedHashSet<>(toList(EGG_POOLS[hammerType(c)]))) {
                rewards.add(map("price", gift(s, giftId).get("price"), "gift", gift(s, giftId)));
            }
            return map("rewards", rewards);
        });
        // Today's best wins of a hammer type, dearest gift first.
        server.route("/api/lantaren/eggs/rank", (c, s) -> {
            int type = hammerType(c);
            List<Map<String, Object>> wins = new ArrayList<>();
            for (Map<String, Object> smash : s.home.smashes) {
                if ((Integer) smash.get("hammerType") == type) {
                    wins.add(smash);
                }
            }
            wins.sort(Comparator.comparing(smash -> -(Long) gift(s, (Long) smash.get("giftId")).get("price")));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> win : wins) {
                list.add(map("user", s.user((Long) win.get("userId")), "gift", gift(s, (Long) win.get("giftId")), "time", win.get("time")));
            }
            return map("list", list);
        });
        server.route("/api/lantaren/eggs/records", (c, s) -> {
            long self = c.self();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> smash : s.home.smashes) {
                if ((Long) smash.get("userId") == self) {
                    list.add(0, map("user", s.user(self), "gift", gift(s, (Long) smash.get("giftId")), "time", smash.get("time")));
                }
            }
            return map("list", list);
        });
        server.route("/api/lantaren/knapsack/list", (c, s) -> {
            List<Object> gifts = new ArrayList<>();
            for (Map.Entry<Long, Integer> item : s.home.backpack(c.self()).entrySet()) {
                if (item.getValue() > 0) {
                    gifts.add(map("gift", gift(s, item.getKey()), "num", item.getValue(), "price", gift(s, item.getKey()).get("price")));
                }
            }
            return map("gifts", gifts);
        });
        // Backpack gifts are exchanged for their price in coins.
        server.route("/api/lantaren/knapsack/exchange", (c, s) -> {
            long self = c.self();
            long giftId = c.lng("giftId");
            int num = c.integer("num", 1);
            if (num < 1 || s.home.backpack(self).getOrDefault(giftId, 0) < num) {
                throw new ApiError(2301, "礼物数量不足");
            }
            s.home.backpack(self).merge(giftId, -num, Integer::sum);
            long coins = (Long) gift(s, giftId).get("price") * num;
            s.earn(self, coins, "背包礼物兑换");
            return map("coins", coins, "balance", s.coinsOf(self));
        });
    }

    /**
     * The users of a home tab (0 recommended, 1 newest first, 2 in the caller's city) that pass
     * the filter: gender, certified, real person, age range, province (city) and its city
     * (district). The caller, banned users, those not to be recommended (do not disturb) and the
     * customer service account are left out.
     */
    private static Object users(Call c, ServerState s) throws ApiError {
        long self = c.self();
        int type = c.integer("type", 0);
        List<ServerState.User> users = new ArrayList<>();
        for (ServerState.User user : s.users.values()) {
            String city = s.home.cities.get(user.userId);
            if (user.userId == self || s.banned.contains(user.userId) || s.recommendOff.contains(user.userId)
                    || user.userId == ChatRoutes.CUSTOMER_SERVICE_ID
                    || c.has("gender") && user.gender != c.integer("gender", 0)
                    || c.has("authenticated") && user.isCertified != c.bool("authenticated")
                    || c.has("realPerson") && user.isRealPerson != c.bool("realPerson")
                    || c.has("minAge") && user.age < c.integer("minAge", 0)
                    || c.has("maxAge") && user.age > c.integer("maxAge", 0)
                    || c.has("city") && (city == null || !(city + " ").startsWith(c.str("city")
                            + (c.has("district") ? " " + c.str("district") : "") + " "))
                    || type == 2 && (city == null || !city.equals(s.home.cities.get(self)))) {
                continue;
            }
            users.add(user);
        }
        if (type == 1) {
            users.sort(Comparator.comparingLong((ServerState.User user) -> user.userId).reversed());
        }
        return map("users", page(users, c.integer("page", 1), c.integer("pageSize", 20)));
    }

    /**
     * Auto-greet: each user of the other sex who has it on sends a new user its greeting words.
     */
    static void greetNewUser(ServerState s, ServerState.User user) {
        for (Map.Entry<Long, Integer> entry : s.home.greetStates.entrySet()) {
            if (entry.getValue() == 1 && s.users.get(entry.getKey()).gender == 1 - user.gender) {
                String words = (String) MineRoutes.settings(s, entry.getKey()).get("greetText");
                LocalImServer.getInstance().send(String.valueOf(entry.getKey()),
                        V2TIMManager.getMessageManager().createTextMessage(words), String.valueOf(user.userId), null);
            }
        }
    }

    private static Map<String, Object> signInfo(ServerState s, long self) {
        int signed = s.home.signedDays.getOrDefault(self, 0);
        List<Object> days = new ArrayList<>();
        for (int day = 0; day < SIGN_REWARDS.length; day++) {
            days.add(map("day", day + 1, "reward", SIGN_REWARDS[day], "signed", day < signed));
        }
        return map("days", days, "signedToday", s.home.signedToday.getOrDefault(self, false));
    }

    /**
     * Type 0 ranks by the heartbeat value received (charm), type 1 by the coins given (wealth).
     */
    private static Object rank(Call c, ServerState s) throws ApiError {
        int type = c.integer("type", 0);
        Map<Long, Long> values = new java.util.HashMap<>();
        if (type == 0) {
            values.putAll(s.heartbeats);
        } else {
            for (Map.Entry<String, Long> spent : s.intimacy.entrySet()) {
                values.merge(Long.parseLong(spent.getKey().split(":")[0]), spent.getValue(), Long::sum);
            }
        }
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(values.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : ranked) {
            list.add(map("user", s.user(entry.getKey()), "value", entry.getValue()));
        }
        return map("list", list);
    }

    private static Map<String, Object> boxInfo(ServerState s, Map<String, Object> box) throws ApiError {
        ServerState.User owner = s.user((Long) box.get("userId"));
        return map("boxId", box.get("boxId"), "userName", owner.nickName, "userAvatar", owner.portrait,
                "giftName", gift(s, (Long) box.get("giftId")).get("name"), "giftIcon", gift(s, (Long) box.get("giftId")).get("icon"),
                "left", box.get("left"));
    }

    private static Map<String, Object> box(ServerState s, long boxId) throws ApiError {
        for (Map<String, Object> box : s.home.boxes) {
            if ((Long) box.get("boxId") == boxId) {
                return box;
            }
        }
        throw new ApiError(2101, "宝箱不存在");
    }

    private static Map<String, Object> gift(ServerState s, long giftId) {
        Map<String, Object> gift = s.gifts.get(giftId);
        if (gift == null) {
            throw new IllegalArgumentException("No such gift: " + giftId);
        }
        return gift;
    }

    private static int hammerType(Call c) throws ApiError {
        int type = c.integer("hammerType", 0);
        if (type < 0 || type >= HAMMER_PRICES.length) {
            throw new ApiError(400, "没有这种锤子");
        }
        return type;
    }

    private static List<Long> toList(long[] ids) {
        List<Long> list = new ArrayList<>();
        for (long id : ids) {
            list.add(id);
        }
        return list;
    }
}
