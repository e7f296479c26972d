// Stand-in for the app's API server (in-memory): user info, own settings, bans, blocks, feedback,
// dictionaries, VIP, coins, WeChat, visitors, invitations, online states, medals, conversations, quick
// words and the welfare switch.
package server;

import static server.ServerState.map;
import static server.ServerState.page;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The routes under /api/user (but relations, intimacy, tasks and voice), /api/online and /api/im.
 */
public final class UserRoutes implements ApiServer.Routes {

    private static final long COMPENSATION = 100;

    @Override
    public void register(ApiServer server) {
        server.route("/api/user/info/userInfo", (c, s) -> usersInfo(s, c.longs("userIds")));
        server.route("/api/user/info/userInfoByName", (c, s) -> {
            List<Long> ids = new ArrayList<>();
            for (String name : c.str("names").split(",")) {
                long found = 0;
                for (ServerState.User user : s.users.values()) {
                    if (user.nickName.equals(name)) {
                        found = user.userId;
                    }
                }
                ids.add(found);
            }
            return usersInfo(s, ids);
        });
        server.route("/api/user/info/self", (c, s) -> s.user(c.self()));
        server.route("/api/user/mine/invite/switch", (c, s) -> map("switch", s.inviteSwitch));
        server.route("/api/user/mine/device/white", (c, s) -> map("white", s.whiteDevices.contains(c.str("androidId"))));
        server.route("/api/user/mine/compensation", (c, s) -> {
            long self = c.self();
            if (!s.compensated.add(self)) {
                return map("coins", 0L);
            }
            s.earn(self, COMPENSATION, "补偿");
            return map("coins", COMPENSATION);
        });
        server.route("/api/user/ban/list", (c, s) -> userPage(s, new ArrayList<>(s.banned), c));
        server.route("/api/user/ban/state", (c, s) -> {
            List<Object> states = new ArrayList<>();
            for (long id : c.longs("userIds")) {
                states.add(map("userId", id, "banned", s.banned.contains(id)));
            }
            return map("users", states);
        });
        server.route("/api/user/block/list", (c, s) -> userPage(s, new ArrayList<>(s.setOf(s.blocks, c.self())), c));
        server.route("/api/user/feedback", (c, s) -> {
            if (c.str("content") == null || c.str("content").trim().isEmpty()) {
                throw new ApiError(400, "反馈内容不能为空");
            }
            long id = ++s.nextId;
            s.feedbacks.add(map("id", id, "userId", c.self(), "type", c.integer("type", 0), "content", c.str("content"),
                    "images", c.strings("images"), "contact", c.str("contact")));
            return map("id", id);
        });
        server.route("/api/user/phone/bindstate", (c, s) -> {
            String phone = s.phones.get(c.self());
            return map("bound", phone != null, "phone", phone, "hasPassword", s.passwords.containsKey(c.self()));
        });
        server.route("/api/user/base/dics", (c, s) -> map("dics", s.dicConfig));
        // A user has one value of each dictionary type: a new value replaces the one of its type.
        server.route("/api/user/base/dics/update", (c, s) -> {
            List<Long> mine = s.dics.computeIfAbsent(c.self(), k -> new ArrayList<>());
            mine.removeAll(c.longs("removedIds"));
            for (long id : c.longs("dicIds")) {
                Object type = dic(s, id).get("type");
                mine.removeIf(old -> dic(s, old).get("type").equals(type));
                mine.add(id);
            }
            return true;
        });
        server.route("/api/user/vip/privileges", (c, s) -> map("privileges", List.of(
                map("name", "专属标识", "icon", "https://img.invalid/vip/1.png"),
                map("name", "免费私信", "icon", "https://img.invalid/vip/2.png"),
                map("name", "访客记录", "icon", "https://img.invalid/vip/3.png"))));
        server.route("/api/user/account/coin", (c, s) -> map("num", s.coinsOf(c.self())));
        server.route("/api/user/wechat/info", (c, s) -> s.wechats.getOrDefault(c.self(), map("wechat", null, "price", null, "auditWechat", null)));
        server.route("/api/user/wechat/set", (c, s) -> {
            if (c.lng("price") < MineRoutes.WX_MIN_PRICE || c.lng("price") > MineRoutes.WX_MAX_PRICE) {
                throw new ApiError(4003, "微信价格需在" + MineRoutes.WX_MIN_PRICE + "~" + MineRoutes.WX_MAX_PRICE + "金币之间");
            }
            Map<String, Object> wechat = s.wechats.computeIfAbsent(c.self(), k -> map("wechat", null, "price", null, "auditWechat", null));
            if (c.has("wechat")) {
                wechat.put("auditWechat", c.str("wechat"));
            }
            wechat.put("price", c.lng("price"));
            return wechat;
        });
        server.route("/api/user/wechat/buy_logs", (c, s) -> {
            Long lastId = c.optLong("lastId");
            List<Map<String, Object>> logs = new ArrayList<>();
            for (Map<String, Object> log : s.wechatBuyLogs.getOrDefault(c.self(), new ArrayList<>())) {
                if (lastId == null || (Long) log.get("id") > lastId) {
                    logs.add(log);
                }
            }
            return map("logs", logs);
        });
        server.route("/api/user/visit/info", (c, s) -> map("visitedCount", s.visits.getOrDefault(c.self(), new ArrayList<>()).size(),
                "unreadCount", s.unreadVisits.getOrDefault(c.self(), 0)));
        server.route("/api/user/visit/list", (c, s) -> {
            List<Long> visitors = new ArrayList<>(s.visits.getOrDefault(c.self(), new ArrayList<>()));
            java.util.Collections.reverse(visitors);
            List<Object> items = new ArrayList<>();
            for (long id : page(visitors, c.integer("page", 1), c.integer("pageSize", 20))) {
                long[] stat = s.visitStats.getOrDefault(c.self() + ":" + id, new long[]{1767225600000L, 1});
                items.add(map("user", s.user(id), "extendInfo", map("userId", id, "city", s.extendInfos.getOrDefault(id, Map.of()).get("city")),
                        "visitTime", stat[0], "visitCount", stat[1]));
            }
            return map("items", items);
        });
        server.route("/api/user/visit/read", (c, s) -> {
            s.unreadVisits.put(c.self(), 0);
            return true;
        });
        server.route("/api/user/invitation/bind", (c, s) -> {
            long self = c.self();
            for (Map.Entry<Long, String> entry : s.inviteCodes.entrySet()) {
                if (entry.getValue().equalsIgnoreCase(c.str("code"))) {
                    if (entry.getKey() == self || s.invitedBy.containsKey(self)) {
                        throw new ApiError(4002, "不能绑定这个邀请码");
                    }
                    s.invitedBy.put(self, entry.getKey());
                    s.invitedAt.put(self, System.currentTimeMillis());
                    return true;
                }
            }
            throw new ApiError(4001, "邀请码不存在");
        });
        server.route("/api/user/invitation/info", (c, s) -> map("code", s.inviteCodes.get(c.self())));
        server.route("/api/user/invitation/share_link", (c, s) -> shareLink(s, c.self()));
        // The share poster's QR code: the user's share link as a picture.
        server.route("/open/api/mine/code", (c, s) -> qrCode(shareLink(s, c.lng("userId"))));
        // Today's invitees are those bound since the start of the day.
        server.route("/api/user/invitation/summary", (c, s) -> {
            List<Long> ids = invitees(s, c.self());
            long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            return map("todayUsers", ids.stream().filter(id -> s.invitedAt.getOrDefault(id, 0L) >= dayStart).count(), "totalUsers", ids.size());
        });
        server.route("/api/user/invitation/invites", (c, s) -> {
            List<Long> ids = invitees(s, c.self());
            int from = c.has("cursor") ? ids.indexOf(c.lng("cursor")) + 1 : 0;
            List<Object> list = new ArrayList<>();
            for (long id : ids.subList(from, Math.min(ids.size(), from + c.integer("num", 20)))) {
                list.add(map("user", s.user(id), "time", s.invitedAt.get(id), "cursor", id));
            }
            return map("list", list);
        });
        server.route("/api/user/invitation/income", (c, s) -> {
            List<Object> items = new ArrayList<>();
            for (long id : page(invitees(s, c.self()), c.integer("page", 1), c.integer("pageSize", 20))) {
                items.add(map("user", s.user(id), "amount", s.inviteIncome.getOrDefault(id, 0.0)));
            }
            return map("items", items);
        });
        server.route("/api/user/invitation/rank", (c, s) -> {
            List<ServerState.User> inviters = new ArrayList<>(s.users.values());
            inviters.sort((a, b) -> invitees(s, b.userId).size() - invitees(s, a.userId).size());
            List<Object> list = new ArrayList<>();
            int rank = (c.integer("page", 1) - 1) * c.integer("pageSize", 20);
            for (ServerState.User user : page(inviters, c.integer("page", 1), c.integer("pageSize", 20))) {
                list.add(map("rank", ++rank, "name", user.nickName, "portrait", user.portrait, "reward",
                        String.valueOf(invitees(s, user.userId).size() * 5), "user", user));
            }
            return map("list", list);
        });
        server.route("/api/online/state", (c, s) -> {
            List<Object> onlines = new ArrayList<>();
            for (long id : c.longs("userIds")) {
                onlines.add(map("userId", id, "online", s.online.contains(id)));
            }
            return map("onlines", onlines);
        });
        server.route("/api/online/update", (c, s) -> s.online.add(c.self()) || true);
        server.route("/api/user/medal/config", (c, s) -> map("medals", s.medals));
        server.route("/api/user/medal/owned", (c, s) -> {
            List<Object> owned = new ArrayList<>();
            for (Map<String, Object> medal : s.medals) {
                if (s.setOf(s.ownedMedals, c.lng("userId")).contains((Long) medal.get("medalId"))) {
                    owned.add(medal);
                }
            }
            return map("medals", owned);
        });
        // The preset words, then the user's own, which alone may be deleted.
        server.route("/api/user/often_words", (c, s) -> {
            List<Object> words = new ArrayList<>();
            for (String word : List.of("你好呀", "在干嘛呢", "可以认识一下吗")) {
                if (!s.setOf(s.deletedWords, c.self()).contains(word)) {
                    words.add(map("word", word, "leftSwipeable", false));
                }
            }
            for (String word : s.setOf(s.addedWords, c.self())) {
                words.add(map("word", word, "leftSwipeable", true));
            }
            return map("words", words.subList(0, Math.min(words.size(), c.integer("num", 15))));
        });
        server.route("/api/user/often_words/add", (c, s) -> {
            String word = c.str("word") == null ? "" : c.str("word").trim();
            if (word.isEmpty()) {
                throw new ApiError(1203, "常用语不能为空");
            }
            return s.setOf(s.addedWords, c.self()).add(word) || true;
        });
        server.route("/api/user/often_words/delete", (c, s) -> s.setOf(s.deletedWords, c.self()).add(c.str("word"))
                | s.setOf(s.addedWords, c.self()).remove(c.str("word")) || true);
        // Whether the welfare centre (invite, share) is open.
        server.route("/api/user/welfare/switch", (c, s) -> map("switch", String.valueOf(s.welfareSwitch)));
        server.route("/api/im/conversation/clear", (c, s) -> s.setOf(s.clearedConversations, c.self()).add(c.lng("userId")) || true);
    }

    static Map<String, Object> usersInfo(ServerState s, List<Long> ids) {
        List<Object> users = new ArrayList<>();
        for (long id : ids) {
            ServerState.User user = s.users.get(id);
            users.add(user == null ? map("code", 1001, "user", null) : map("code", 0, "user", user));
        }
        return map("users", users);
    }

    private static Map<String, Object> userPage(ServerState s, List<Long> ids, Call c) throws ApiError {
        List<Object> users = new ArrayList<>();
        for (long id : page(ids, c.integer("pageNo", 1), c.integer("pageSize", 20))) {
            users.add(s.user(id));
        }
        return map("users", users, "total", ids.size());
    }

    private static Map<String, Object> dic(ServerState s, long id) {
        for (Map<String, Object> dic : s.dicConfig) {
            if ((Long) dic.get("id") == id) {
                return dic;
            }
        }
        throw new IllegalArgumentException("No such dictionary value: " + id);
    }

    private static String shareLink(ServerState s, long userId) {
        return "https://share.invalid/invite?code=" + s.inviteCodes.get(userId);
    }

    /**
     * The text as a QR code, black on white, as a PNG.
     */
    private static byte[] qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Long> invitees(ServerState s, long inviter) {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : s.invitedBy.entrySet()) {
            if (entry.getValue() == inviter) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }
}
