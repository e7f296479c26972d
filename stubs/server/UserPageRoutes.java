// Stand-in for the app's API server (in-memory): a user's home page (header, visits, remark, extend
// info, gift wall, gifts sent, blocks, reports, album, WeChat), moments with their comments (each
// comment and reply is told to the moment's author), and the pictures uploaded, served as they came.
package server;

import static server.ServerState.map;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The routes under /api/user/home and /api/content/moment, and picture uploads. Replies to comments
 * are ContentRoutes'.
 */
public final class UserPageRoutes implements ApiServer.Routes {

    private static final int MAX_REMARK = 20;
    private static final int MAX_PHOTOS = 8;
    private static final int MAX_IMAGES = 9;
    private static final String[] ATTRIBUTES = {null, "height", "education", "weight", "body", "charmPart",
            "yearIncome", "loveState", "heartbeatType", "region"};
    private static final List<String> TOPICS = List.of("日常", "旅行", "美食", "交友");

    private final Gson gson = new Gson();

    @Override
    public void register(ApiServer server) {
        seed(server.state());
        // Viewing another user's page counts as a visit to it.
        server.route("/api/user/home/info", (c, s) -> {
            long self = c.self();
            long userId = c.lng("userId");
            ServerState.User user = s.user(userId);
            if (userId != self) {
                List<Long> visitors = s.visits.computeIfAbsent(userId, k -> new ArrayList<>());
                visitors.remove(self);
                visitors.add(self);
                long[] stat = s.visitStats.computeIfAbsent(userId + ":" + self, k -> new long[2]);
                stat[0] = System.currentTimeMillis();
                stat[1]++;
                s.unreadVisits.merge(userId, 1, Integer::sum);
            }
            List<Object> medals = new ArrayList<>();
            for (Map<String, Object> medal : s.medals) {
                if (s.setOf(s.ownedMedals, userId).contains((Long) medal.get("medalId"))) {
                    medals.add(medal);
                }
            }
            Map.Entry<String, Long> guard = null;
            for (Map.Entry<String, Long> entry : s.intimacy.entrySet()) {
                if (entry.getKey().endsWith(":" + userId) && (guard == null || entry.getValue() > guard.getValue())) {
                    guard = entry;
                }
            }
            int fans = 0;
            for (Map.Entry<Long, java.util.Set<Long>> entry : s.follows.entrySet()) {
                fans += entry.getValue().contains(userId) ? 1 : 0;
            }
            Map<String, Object> wechat = s.wechats.get(userId);
            return map("user", user, "isSelf", userId == self, "isFocus", s.setOf(s.follows, self).contains(userId),
                    "isBlocked", s.setOf(s.blocks, self).contains(userId), "fansNum", fans,
                    "focusNum", s.setOf(s.follows, userId).size(), "visitNum", s.visits.getOrDefault(userId, List.of()).size(),
                    "album", s.albums.getOrDefault(userId, List.of()), "medals", medals,
                    "guard", guard == null ? null : s.user(Long.parseLong(guard.getKey().split(":")[0])),
                    "guardValue", guard == null ? 0L : guard.getValue(), "momentNum", momentsOf(s, userId).size(),
                    "hasWechat", wechat != null && wechat.get("wechat") != null);
        });
        server.route("/api/user/home/extendInfo", (c, s) -> {
            List<Object> infos = new ArrayList<>();
            for (long id : c.bodyLongs()) {
                infos.add(extendInfo(s, id));
            }
            return infos;
        });
        server.route("/api/user/home/remark", (c, s) -> {
            String remark = s.remarks.get(c.self() + ":" + c.lng("userId"));
            return remark == null ? null : map("userId", c.lng("userId"), "context", remark);
        });
        server.route("/api/user/home/remark/set", (c, s) -> {
            long self = c.self();
            long userId = c.lng("userId");
            s.user(userId);
            String remark = c.str("remark");
            if (remark == null || remark.trim().isEmpty()) {
                throw new ApiError(1701, "备注不能为空");
            }
            if (userId == self) {
                throw new ApiError(1702, "不能给自己备注");
            }
            if (remark.length() > MAX_REMARK) {
                throw new ApiError(1703, "备注最多" + MAX_REMARK + "个字");
            }
            s.remarks.put(self + ":" + userId, remark.trim());
            return true;
        });
        // Every gift, with how many of it the user has received.
        server.route("/api/user/home/giftWall", (c, s) -> {
            Map<Long, Integer> received = s.receivedGifts.getOrDefault(c.lng("userId"), Map.of());
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> gift : s.gifts.values()) {
                items.add(map("gift", gift, "num", received.getOrDefault((Long) gift.get("giftId"), 0)));
            }
            return map("items", items);
        });
        // The gifts of the ids; all gifts when none are asked.
        server.route("/api/user/home/gifts", (c, s) -> {
            List<Long> ids = c.bodyLongs();
            List<Object> gifts = new ArrayList<>();
            for (Map<String, Object> gift : s.gifts.values()) {
                if (ids.isEmpty() || ids.contains((Long) gift.get("giftId"))) {
                    gifts.add(gift);
                }
            }
            return gifts;
        });
        // The price is taken from the sender; the receiver's wall and the pair's intimacy grow.
        server.route("/api/user/home/gift/send", (c, s) -> {
            long self = c.self();
            long userId = c.lng("userId");
            s.user(userId);
            if (userId == self) {
                throw new ApiError(1704, "不能给自己送礼物");
            }
            Map<String, Object> gift = s.gifts.get(c.lng("giftId"));
            if (gift == null) {
                throw new ApiError(1201, "没有这个礼物");
            }
            int num = Math.max(1, c.integer("num", 1));
            long cost = (Long) gift.get("price") * num;
            s.spend(self, s.giftCost(self, cost), "送出 " + gift.get("name") + " x" + num);
            s.receiveGift(self, userId, gift, num);
            // The receiver's call screen plays the gift.
            CallRoutes.push(userId, "VoiceRoomGiftSentEvent", map("data", map("sender", map("userId", self),
                    "receiver", map("userId", userId), "gift", map("id", c.lng("giftId")))));
            return map("coins", s.coinsOf(self));
        });
        // Blocking also ends the follows between the two.
        server.route("/api/user/home/block", (c, s) -> {
            long self = c.self();
            long userId = c.lng("userId");
            s.user(userId);
            if (userId == self) {
                throw new ApiError(1705, "不能拉黑自己");
            }
            if (c.bool("block")) {
                s.setOf(s.blocks, self).add(userId);
                s.setOf(s.follows, self).remove(userId);
                s.setOf(s.follows, userId).remove(self);
            } else {
                s.setOf(s.blocks, self).remove(userId);
            }
            return map("userId", userId, "isBlocked", s.setOf(s.blocks, self).contains(userId));
        });
        server.route("/api/user/home/report", (c, s) -> report(s, c, c.integer("type", 0)));
        // A picture (album, moment, family): kept as it came and served at the URL answered.
        server.route("/api/base/upload/image", (c, s) -> {
            byte[] image = java.util.Base64.getDecoder().decode(c.str("image") == null ? "" : c.str("image"));
            if (image.length == 0) {
                throw new ApiError(1808, "图片为空");
            }
            String path = "/files/" + (++s.nextId);
            server.route(path, (get, state) -> image);
            return map("url", server.baseUrl() + path);
        });
        server.route("/api/user/home/album", (c, s) -> map("photos", s.albums.getOrDefault(c.lng("userId"), List.of())));
        server.route("/api/user/home/album/save", (c, s) -> {
            List<String> photos = c.strings("photos");
            if (photos.size() > MAX_PHOTOS) {
                throw new ApiError(1707, "相册最多" + MAX_PHOTOS + "张");
            }
            s.albums.put(c.self(), new ArrayList<>(photos));
            return map("photos", photos);
        });
        // Not set: the owner is invited to set it (state 0). Else the price is paid once (state 1), the
        // owner earning it in diamonds.
        server.route("/api/user/home/wechat/view", (c, s) -> {
            long self = c.self();
            long userId = c.lng("userId");
            s.user(userId);
            Map<String, Object> wechat = s.wechats.get(userId);
            if (wechat == null || wechat.get("wechat") == null) {
                s.setOf(s.wechatInvites, userId).add(self);
                return map("state", 0, "wechat", null);
            }
            if (s.wechatUnlocks.add(self + ":" + userId)) {
                long price = wechat.get("price") == null ? 0L : ((Number) wechat.get("price")).longValue();
                try {
                    s.spend(self, price, "查看[" + userId + "]的微信");
                } catch (ApiError e) {
                    s.wechatUnlocks.remove(self + ":" + userId);
                    throw e;
                }
                List<Map<String, Object>> logs = s.wechatBuyLogs.computeIfAbsent(userId, k -> new ArrayList<>());
                logs.add(map("id", (long) logs.size() + 1, "time", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "num", price,
                        "status", 1, "desc", "[" + self + "]购买了你的微信"));
                s.mine.diamonds.merge(userId, price, Long::sum);
                MineRoutes.record(s, userId, 1, "[" + self + "]购买了你的微信", price, s.mine.diamonds.get(userId));
            }
            return map("state", 1, "wechat", wechat.get("wechat"));
        });
        server.route("/api/user/home/wechat/report", (c, s) -> report(s, c, 99));

        server.route("/api/content/moment/topics", (c, s) -> map("topics", TOPICS));
        // The user's moments: the pinned one first, then the newest; a page starts after lastId.
        server.route("/api/content/moment/list", (c, s) -> {
            List<Map<String, Object>> all = momentsOf(s, c.lng("userId"));
            Long lastId = c.optLong("lastId");
            int start = lastId == null ? 0 : all.indexOf(s.moments.get(lastId)) + 1;
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> moment : all.subList(start, Math.min(all.size(), start + c.integer("pageSize", 20)))) {
                page.add(detail(s, c.self(), moment));
            }
            return map("moments", page);
        });
        server.route("/api/content/moment/detail", (c, s) -> detail(s, c.self(), moment(s, c.lng("momentId"))));
        server.route("/api/content/moment/publish", (c, s) -> {
            String content = c.str("content") == null ? "" : c.str("content").trim();
            List<String> images = c.strings("images");
            String voice = c.str("voice");
            if (content.isEmpty() && images.isEmpty() && voice == null) {
                throw new ApiError(1801, "动态内容不能为空");
            }
            if (images.size() > MAX_IMAGES) {
                throw new ApiError(1802, "最多" + MAX_IMAGES + "张图片");
            }
            String topic = c.str("topic");
            if (topic != null && !TOPICS.contains(topic)) {
                throw new ApiError(1803, "话题不存在");
            }
            long id = ++s.nextId;
            s.moments.put(id, map("id", id, "userId", c.self(), "content", content, "images", images, "voice", voice,
                    "voiceDuration", c.integer("voiceDuration", 0), "location", c.str("location"), "topic", topic,
                    "time", System.currentTimeMillis(), "top", false));
            return map("id", id);
        });
        server.route("/api/content/moment/delete", (c, s) -> {
            Map<String, Object> moment = own(s, c);
            s.moments.remove((Long) moment.get("id"));
            s.comments.values().removeIf(comment -> comment.get("momentId").equals(moment.get("id")));
            return true;
        });
        // One pinned moment per user: pinning one unpins the others.
        server.route("/api/content/moment/top", (c, s) -> {
            Map<String, Object> moment = own(s, c);
            boolean top = c.bool("top");
            if (top) {
                for (Map<String, Object> other : momentsOf(s, c.self())) {
                    other.put("top", false);
                }
            }
            moment.put("top", top);
            return map("id", moment.get("id"), "top", top);
        });
        server.route("/api/content/moment/comment/list", (c, s) -> {
            long momentId = (Long) moment(s, c.lng("momentId")).get("id");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> comment : s.comments.values()) {
                if ((Long) comment.get("momentId") == momentId) {
                    list.add(comment(s, comment));
                }
            }
            return map("comments", list);
        });
        server.route("/api/content/moment/comment/create", (c, s) -> {
            Map<String, Object> moment = moment(s, c.lng("momentId"));
            String content = c.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiError(1804, "评论不能为空");
            }
            long id = ++s.nextId;
            s.comments.put(id, map("id", id, "momentId", moment.get("id"), "userId", c.self(), "content", content.trim()));
            notifyAuthor(s, moment, c.self(), 1, content.trim());
            return map("id", id);
        });
        // A comment is removed by its author or by the moment's author, with its replies.
        server.route("/api/content/moment/comment/delete", (c, s) -> {
            Map<String, Object> comment = s.comments.get(c.lng("commentId"));
            if (comment == null) {
                throw new ApiError(1805, "评论不存在");
            }
            long self = c.self();
            if ((Long) comment.get("userId") != self && (Long) moment(s, (Long) comment.get("momentId")).get("userId") != self) {
                throw new ApiError(1806, "不是你的评论");
            }
            s.comments.remove(c.lng("commentId"));
            s.replies.values().removeIf(reply -> reply.get("commentId").equals(comment.get("id")));
            return true;
        });
    }

    private void seed(ServerState s) {
        s.albums.put(20001L, new ArrayList<>(List.of("https://img.invalid/album/20001-1.png", "https://img.invalid/album/20001-2.png")));
        s.albums.put(20002L, new ArrayList<>(List.of("https://img.invalid/album/20002-1.png")));
        s.extendInfos.put(20001L, map("hometown", "杭州", "city", "上海", "tags", List.of(map("name", "阳光", "color", "#FF6A00"))));
        s.extendInfos.put(20002L, map("hometown", "成都", "city", "北京", "tags", List.of(map("name", "运动", "color", "#1E90FF"),
                map("name", "电影", "color", "#9C27B0"))));
        s.dics.putIfAbsent(20002L, new ArrayList<>(List.of(12L, 21L)));
        s.receivedGifts.put(20002L, new java.util.HashMap<>(Map.of(1L, 3, 3L, 1)));
        s.moments.put(600L, map("id", 600L, "userId", 20002L, "content", "今天去爬山了", "images",
                List.of("https://img.invalid/moment/600-1.png", "https://img.invalid/moment/600-2.png"), "voice", null,
                "voiceDuration", 0, "location", "成都", "topic", "旅行", "time", 1767225600000L, "top", false));
        s.moments.put(601L, map("id", 601L, "userId", 20001L, "content", "周末愉快", "images", List.of(), "voice", null,
                "voiceDuration", 0, "location", null, "topic", "日常", "time", 1767312000000L, "top", false));
        s.comments.put(700L, map("id", 700L, "momentId", 600L, "userId", 20003L, "content", "风景真好"));
    }

    private Map<String, Object> extendInfo(ServerState s, long userId) {
        Map<String, Object> info = s.extendInfos.getOrDefault(userId, Map.of());
        Map<String, Object> attributes = new java.util.LinkedHashMap<>();
        for (long dicId : s.dics.getOrDefault(userId, List.of())) {
            for (Map<String, Object> dic : s.dicConfig) {
                int type = (Integer) dic.get("type");
                if ((Long) dic.get("id") == dicId && type < ATTRIBUTES.length && ATTRIBUTES[type] != null) {
                    attributes.put(ATTRIBUTES[type], dic);
                }
            }
        }
        Object tags = info.get("tags");
        return map("userId", userId, "hometown", info.get("hometown"), "city", info.get("city"),
                "attributes", gson.toJson(attributes), "tags", tags == null ? null : gson.toJson(tags));
    }

    private static Map<String, Object> report(ServerState s, Call c, int type) throws ApiError {
        long userId = c.lng("userId");
        s.user(userId);
        String content = c.str("content");
        if (type != 99 && (content == null || content.trim().isEmpty())) {
            throw new ApiError(1706, "请选择举报原因");
        }
        long id = ++s.nextId;
        s.reports.add(map("id", id, "reporter", c.self(), "userId", userId, "type", type, "content", content,
                "images", c.has("images") ? Arrays.asList(c.str("images").split(",")) : List.of()));
        return map("id", id);
    }

    private static List<Map<String, Object>> momentsOf(ServerState s, long userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> moment : s.moments.values()) {
            if ((Long) moment.get("userId") == userId) {
                list.add(moment);
            }
        }
        list.sort((a, b) -> a.get("top").equals(b.get("top"))
                ? Long.compare((Long) b.get("time"), (Long) a.get("time")) : (Boolean) a.get("top") ? -1 : 1);
        return list;
    }

    /**
     * Tells the moment's author (over the IM, as the server's notices go) that another user
     * commented on it (type 1) or replied in its comments (type 2).
     */
    static void notifyAuthor(ServerState s, Map<String, Object> moment, long from, int type, String content) throws ApiError {
        long author = (Long) moment.get("userId");
        if (author != from) {
            ServerState.User user = s.user(from);
            CallRoutes.push(author, "InteractiveNotify", map("nickName", user.nickName, "portrait", user.portrait,
                    "type", type, "content", content));
        }
    }

    static Map<String, Object> moment(ServerState s, long momentId) throws ApiError {
        Map<String, Object> moment = s.moments.get(momentId);
        if (moment == null) {
            throw new ApiError(1807, "动态已删除");
        }
        return moment;
    }

    private static Map<String, Object> own(ServerState s, Call c) throws ApiError {
        Map<String, Object> moment = moment(s, c.lng("momentId"));
        if ((Long) moment.get("userId") != c.self()) {
            throw new ApiError(1808, "不是你的动态");
        }
        return moment;
    }

    private static Map<String, Object> detail(ServerState s, long self, Map<String, Object> moment) throws ApiError {
        Map<String, Object> detail = new java.util.LinkedHashMap<>(moment);
        long author = (Long) moment.get("userId");
        int comments = 0;
        for (Map<String, Object> comment : s.comments.values()) {
            comments += comment.get("momentId").equals(moment.get("id")) ? 1 : 0;
        }
        detail.put("user", s.user(author));
        detail.put("isFocus", s.setOf(s.follows, self).contains(author));
        detail.put("commentNum", comments);
        return detail;
    }

    /**
     * A comment with its reply count and its first two replies.
     */
    private static Map<String, Object> comment(ServerState s, Map<String, Object> comment) throws ApiError {
        List<Object> replies = new ArrayList<>();
        int count = 0;
        for (Map<String, Object> reply : s.replies.values()) {
            if (reply.get("commentId").equals(comment.get("id")) && count++ < 2) {
                replies.add(ContentRoutes.detail(s, reply));
            }
        }
        return map("id", comment.get("id"), "momentId", comment.get("momentId"), "content", comment.get("content"),
                "user", s.user((Long) comment.get("userId")), "replyNum", count, "replies", replies);
    }
}
