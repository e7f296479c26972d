// Stand-in for the app's API server (in-memory): what the chat screens ask for — the voice hall
// config (world chat room, gifts), the customer service account, stickers, paying for a gift sent
// in a chat or for a message (the receiver's message price), blocking a user and the online /
// do-not-disturb setting.
package server;

import static server.ServerState.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The routes of the chat screens.
 */
public final class ChatRoutes implements ApiServer.Routes {

    /** The customer service account. */
    public static final long CUSTOMER_SERVICE_ID = 10000L;
    /** The IM group of the world chat. */
    public static final String WORLD_CHAT_ROOM = "world_chat";

    @Override
    public void register(ApiServer server) {
        server.route("/api/voice/hall/config", (c, s) -> map("talriVexRoom", WORLD_CHAT_ROOM,
                "luckyGiftMinLottery", 0L, "gifts", new ArrayList<>(s.gifts.values())));
        // The customer service account joins the users when it is first asked for.
        server.route("/api/im/customer_service", (c, s) -> {
            c.self();
            if (!s.users.containsKey(CUSTOMER_SERVICE_ID)) {
                ServerState.User user = new ServerState.User();
                user.userId = CUSTOMER_SERVICE_ID;
                user.nickName = "客服小美";
                user.portrait = "https://img.invalid/avatar/" + CUSTOMER_SERVICE_ID + ".png";
                s.users.put(CUSTOMER_SERVICE_ID, user);
            }
            return s.user(CUSTOMER_SERVICE_ID);
        });
        server.route("/api/im/stickers", (c, s) -> {
            c.self();
            List<Map<String, Object>> stickers = new ArrayList<>();
            String[] names = {"开心", "害羞", "生气"};
            for (int i = 0; i < names.length; i++) {
                stickers.add(map("name", names[i], "image", "https://img.invalid/sticker/" + (i + 1) + ".png",
                        "height", 120, "width", 120));
            }
            return stickers;
        });
        // The gifts' price times the count is taken from the sender and adds to the sender's
        // contribution to its family.
        server.route("/api/im/gift/send", (c, s) -> {
            long self = c.self();
            s.user(c.lng("userId"));
            // The gift's message would be refused by the IM, so the gift is too.
            if (s.setOf(s.blocks, c.lng("userId")).contains(self)) {
                throw new ApiError(1203, "对方已将你拉黑");
            }
            Map<String, Object> gift = s.gifts.get(c.lng("giftId"));
            if (gift == null) {
                throw new ApiError(1201, "没有这个礼物");
            }
            int num = c.integer("num", 1);
            if (num <= 0) {
                throw new ApiError(1202, "礼物数量不对");
            }
            s.spend(self, s.giftCost(self, (Long) gift.get("price") * num), "送出 " + gift.get("name") + " x" + num);
            s.receiveGift(self, c.lng("userId"), gift, num);
            Long familyId = FamilyRoutes.familyOf(s, self);
            if (familyId != null) {
                s.familyScores.computeIfAbsent(familyId, id -> new HashMap<>()).merge(self, (Long) gift.get("price") * num, Long::sum);
            }
            return true;
        });
        server.route("/api/user/setting/recommend", (c, s) -> {
            long self = c.self();
            if (c.bool("recommend")) {
                s.recommendOff.remove(self);
            } else {
                s.recommendOff.add(self);
            }
            return true;
        });
        server.route("/api/user/block/add", (c, s) -> {
            long self = c.self();
            s.user(c.lng("userId"));
            return s.setOf(s.blocks, self).add(c.lng("userId")) || true;
        });
    }

    /**
     * A text or picture one user writes another costs the receiver's message price (none when 0),
     * which the receiver earns in diamonds; then each is told in the chat, after the message.
     * Each one sent counts towards the sender's chat task (task 2). Null, or why it is refused.
     */
    static String payMessage(ServerState s, long sender, long receiver) {
        long price = (Long) MineRoutes.settings(s, receiver).get("messagePrice");
        if (price == 0) {
            s.taskProgress.computeIfAbsent(sender, k -> new HashMap<>()).merge(2L, 1, Integer::sum);
            return null;
        }
        try {
            s.spend(sender, price, "私信[" + receiver + "]");
        } catch (ApiError e) {
            return e.getMessage();
        }
        s.taskProgress.computeIfAbsent(sender, k -> new HashMap<>()).merge(2L, 1, Integer::sum);
        s.mine.diamonds.merge(receiver, price, Long::sum);
        MineRoutes.record(s, receiver, 1, "收到[" + sender + "]的私信", price, s.mine.diamonds.get(receiver));
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            notice(receiver, sender, map("type", 1000002, "data", map("price", price)));
            notice(sender, receiver, map("type", 1000003, "data", map("pay", price, "income", price)));
        });
        return null;
    }

    private static void notice(long from, long to, Map<String, Object> json) {
        com.tencent.imsdk.v2.LocalImServer.getInstance().sendOnline(String.valueOf(from), com.tencent.imsdk.v2.V2TIMManager.getMessageManager()
                .createCustomMessage(new com.google.gson.Gson().toJson(json).getBytes(java.nio.charset.StandardCharsets.UTF_8)), String.valueOf(to), true);
    }
}
