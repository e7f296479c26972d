// Stand-in for the app's API server (in-memory): the mine tab's wallet, records, recharge and VIP goods
// (orders are never paid), profile and account, phone, inviter, authentication, videos, voice, settings,
// gift-bag cards, banners and the WeChat price rules.
package server;

import static server.ServerState.map;
import static server.ServerState.page;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The routes of the mine screens; their data lives in ServerState.mine.
 */
public final class MineRoutes implements ApiServer.Routes {

    /**
     * The mine screens' data, seeded for user 20001.
     */
    public static final class Data {
        public final Map<Long, Long> diamonds = new HashMap<>();
        /** User id to its records, oldest first: type (MineApi's list types), desc, time, num, remain. */
        public final Map<Long, List<Map<String, Object>>> records = new HashMap<>();
        public final Map<Long, Map<String, Object>> settings = new HashMap<>();
        public final Map<Long, Long> vipExpire = new HashMap<>();
        /** "selfie:" or "video:" plus user id, to its videos. */
        public final Map<String, List<Map<String, Object>>> videos = new HashMap<>();
        /** Gift-bag card to its bag: type, message, coins; and "card:user" of the cards used. */
        public final Map<String, Map<String, Object>> cards = new HashMap<>();
        public final List<String> usedCards = new ArrayList<>();
        /** User id to the end of its first-recharge offer. */
        public final Map<Long, Long> offers = new HashMap<>();

        Data() {
            diamonds.put(20001L, 500L);
            vipExpire.put(20001L, System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            List<Map<String, Object>> mine = new ArrayList<>();
            mine.add(map("type", 1, "desc", "收到[20002]的礼物 玫瑰", "time", "2026-01-02 10:00", "num", 20L, "remain", "500"));
            mine.add(map("type", 2, "desc", "私信[20002]", "time", "2026-01-02 10:05", "num", -10L, "remain", "1000"));
            mine.add(map("type", 4, "desc", "收到 玫瑰 x2（来自 阿杰）", "time", "2026-01-02 10:00", "num", 2L, "remain", "2"));
            mine.add(map("type", 5, "desc", "与 阿杰 视频匹配 3分钟", "time", "2026-01-03 21:00", "num", 3L, "remain", ""));
            records.put(20001L, mine);
            cards.put("NEW2024", map("type", 0, "message", "新人礼包：100聊币", "coins", 100L));
            cards.put("WELFARE88", map("type", 1, "message", "福利礼包：88聊币", "coins", 88L));
        }
    }

    static final List<Map<String, Object>> COIN_GOODS = List.of(
            map("goodsId", 101L, "name", "60聊币", "coins", 60L, "price", 6.0),
            map("goodsId", 102L, "name", "300聊币", "coins", 300L, "price", 30.0),
            map("goodsId", 103L, "name", "980聊币", "coins", 980L, "price", 98.0));
    static final List<Map<String, Object>> VIP_GOODS = List.of(
            map("goodsId", 201L, "name", "1个月", "days", 30, "price", 30.0),
            map("goodsId", 202L, "name", "3个月", "days", 90, "price", 78.0));
    static final List<Map<String, Object>> CHANNELS = List.of(
            map("id", 1, "type", 1, "name", "支付宝"), map("id", 2, "type", 2, "name", "微信"));
    static final List<Long> PRICE_OPTIONS = List.of(0L, 10L, 20L, 30L, 40L, 60L);
    static final long OFFER_TIME = 2 * 3600 * 1000L;
    /** The price range of a WeChat id, in coins. */
    static final long WX_MIN_PRICE = 10, WX_MAX_PRICE = 500;

    @Override
    public void register(ApiServer server) {
        server.route("/api/user/mine/wallet", (c, s) -> wallet(s, c.self()));
        server.route("/api/user/mine/records", (c, s) -> {
            int type = c.integer("type", 0);
            int filter = c.integer("filter", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> record : s.mine.records.getOrDefault(c.self(), new ArrayList<>())) {
                long num = (Long) record.get("num");
                if ((Integer) record.get("type") == type && (filter == 0 || (filter == 1) == (num > 0))) {
                    list.add(0, record);
                }
            }
            return map("records", page(list, c.integer("page", 1), c.integer("pageSize", 20)));
        });
        // Diamonds become coins one for one, at least 10 at a time, and only with a bound phone.
        server.route("/api/user/mine/exchange", (c, s) -> {
            long self = c.self();
            long amount = c.lng("diamonds");
            if (!s.phones.containsKey(self)) {
                throw new ApiError(5001, "请先绑定手机号");
            }
            if (amount < 10) {
                throw new ApiError(5002, "至少兑换10钻石");
            }
            if (amount > s.mine.diamonds.getOrDefault(self, 0L)) {
                throw new ApiError(5003, "钻石不足");
            }
            s.mine.diamonds.put(self, s.mine.diamonds.get(self) - amount);
            s.earn(self, amount, "钻石兑换");
            record(s, self, 1, "兑换聊币", -amount, s.mine.diamonds.get(self));
            record(s, self, 3, "兑换" + amount + "聊币", amount, s.mine.diamonds.get(self));
            return wallet(s, self);
        });
        server.route("/api/user/mine/goods", (c, s) -> {
            long self = c.self();
            if (c.integer("type", 0) == 1) {
                return map("goods", VIP_GOODS, "channels", CHANNELS, "offer", null, "deadline", 0L);
            }
            long deadline = s.mine.offers.computeIfAbsent(self, k -> System.currentTimeMillis() + OFFER_TIME);
            Map<String, Object> offer = null;
            if (deadline > System.currentTimeMillis()) {
                offer = map("goodsId", 104L, "name", "首充特惠", "coins", 100L, "price", 6.0, "discountPrice", 1.0);
            }
            return map("goods", COIN_GOODS, "channels", CHANNELS, "offer", offer, "deadline", deadline);
        });
        server.route("/api/user/mine/vip/info", (c, s) -> {
            long expire = s.mine.vipExpire.getOrDefault(c.self(), 0L);
            boolean vip = expire > System.currentTimeMillis();
            return map("vip", vip ? s.vipLevels.getOrDefault(c.self(), 1) : 0, "expireTime", vip ? expire : 0L);
        });
        server.route("/api/user/block/remove", (c, s) -> {
            if (!s.setOf(s.blocks, c.self()).remove(c.lng("userId"))) {
                throw new ApiError(5101, "该用户不在黑名单中");
            }
            return true;
        });
        server.route("/api/user/setting/info", (c, s) -> {
            Map<String, Object> settings = new LinkedHashMap<>(settings(s, c.self()));
            settings.put("oppositeSexRecommend", !s.recommendOff.contains(c.self()));
            return settings;
        });
        server.route("/api/user/setting/update", (c, s) -> {
            Map<String, Object> settings = settings(s, c.self());
            for (String key : List.of("noticeMessage", "noticeCall", "sound", "vibrate")) {
                if (c.has(key)) {
                    settings.put(key, Boolean.parseBoolean(c.str(key)));
                }
            }
            for (String key : List.of("voicePrice", "videoPrice", "messagePrice")) {
                if (c.has(key)) {
                    if (!PRICE_OPTIONS.contains(c.lng(key))) {
                        throw new ApiError(5201, "价格不可选");
                    }
                    settings.put(key, c.lng(key));
                }
            }
            if (c.has("greetText")) {
                String text = c.str("greetText").trim();
                if (text.isEmpty() || text.length() > 50) {
                    throw new ApiError(5202, "招呼语需为1到50个字");
                }
                settings.put("greetText", text);
            }
            return settings;
        });
        server.route("/api/user/setting/greet_voice", (c, s) -> {
            long duration = c.lng("duration");
            if (c.str("voice").isEmpty() || duration < 1 || duration > 60) {
                throw new ApiError(5203, "语音招呼需为1到60秒");
            }
            Map<String, Object> settings = settings(s, c.self());
            settings.put("greetVoiceDuration", duration);
            return settings;
        });
        server.route("/api/user/info/update", (c, s) -> {
            ServerState.User user = s.user(c.self());
            if (c.has("nickName")) {
                String name = c.str("nickName").trim();
                if (name.isEmpty() || name.length() > 12) {
                    throw new ApiError(5301, "昵称需为1到12个字");
                }
                user.nickName = name;
            }
            if (c.has("sign")) {
                if (c.str("sign").length() > 30) {
                    throw new ApiError(5302, "签名不能超过30个字");
                }
                user.sign = c.str("sign");
            }
            if (c.has("job")) {
                user.job = c.str("job");
            }
            if (c.has("portrait")) {
                user.portrait = c.str("portrait");
            }
            return user;
        });
        server.route("/api/user/info/avatar", (c, s) -> {
            ServerState.User user = s.user(c.self());
            if (c.str("image") == null || c.str("image").isEmpty()) {
                throw new ApiError(5303, "图片为空");
            }
            byte[] image = java.util.Base64.getDecoder().decode(c.str("image"));
            String path = "/files/" + (++s.nextId);
            server.route(path, (get, state) -> image);
            user.portrait = server.baseUrl() + path;
            return user;
        });
        server.route("/api/user/password/set", (c, s) -> {
            long self = c.self();
            String old = s.passwords.get(self);
            if (old != null && !old.equals(c.str("oldPassword"))) {
                throw new ApiError(5401, "原密码错误");
            }
            if (c.str("password").length() < 6) {
                throw new ApiError(5402, "密码至少6位");
            }
            s.passwords.put(self, c.str("password"));
            return true;
        });
        server.route("/api/user/phone/send_code", (c, s) -> {
            c.self();
            String phone = c.str("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new ApiError(5501, "手机号格式错误");
            }
            // As with sign-in, the zero-padded six-digit code is only kept in smsCodes and no text
            // message is sent, where a real server would deliver it by SMS; calling c.self() first
            // makes the route need a session.
            s.smsCodes.put(phone, String.format(Locale.ROOT, "%06d", new Random().nextInt(1_000_000)));
            return true;
        });
        server.route("/api/user/phone/check_code", (c, s) -> {
            checkCode(s, c.str("phone"), c.str("code"));
            return true;
        });
        // A bound phone changes only with the old phone's code; one phone belongs to one account.
        server.route("/api/user/phone/bind", (c, s) -> {
            long self = c.self();
            String phone = c.str("phone");
            String old = s.phones.get(self);
            if (old != null) {
                checkCode(s, old, c.str("oldCode"));
            }
            checkCode(s, phone, c.str("code"));
            for (Map.Entry<Long, String> entry : s.phones.entrySet()) {
                if (entry.getValue().equals(phone) && entry.getKey() != self) {
                    throw new ApiError(5503, "该手机号已绑定其他账号");
                }
            }
            s.smsCodes.remove(phone);
            if (old != null) {
                s.smsCodes.remove(old);
            }
            s.phones.put(self, phone);
            return true;
        });
        server.route("/api/user/invitation/inviter", (c, s) -> {
            Long inviter = s.invitedBy.get(c.self());
            return inviter == null ? map("user", null, "code", null) : map("user", s.user(inviter), "code", s.inviteCodes.get(inviter));
        });
        server.route("/api/user/invitation/unbind", (c, s) -> {
            if (s.invitedBy.remove(c.self()) == null) {
                throw new ApiError(5601, "尚未绑定邀请码");
            }
            return true;
        });
        server.route("/api/user/cancel", (c, s) -> {
            long self = c.self();
            s.users.remove(self);
            s.phones.remove(self);
            s.sessions.values().removeIf(id -> id == self);
            return true;
        });
        // The real-person check compares the face with a selfie video, so it needs one first.
        server.route("/api/user/auth/real_person", (c, s) -> {
            ServerState.User user = s.user(c.self());
            if (videos(s, c.self(), true).isEmpty()) {
                throw new ApiError(5701, "请先上传自拍视频");
            }
            user.isRealPerson = true;
            return user;
        });
        server.route("/api/user/auth/real_name", (c, s) -> {
            ServerState.User user = s.user(c.self());
            if (user.isCertified) {
                throw new ApiError(5702, "已完成实名认证");
            }
            if (c.str("name") == null || !c.str("name").matches("[\\u4e00-\\u9fa5]{2,10}")) {
                throw new ApiError(5703, "请输入真实姓名");
            }
            if (c.str("idCard") == null || !c.str("idCard").matches("\\d{17}[\\dXx]")) {
                throw new ApiError(5704, "身份证号格式错误");
            }
            user.isCertified = true;
            return user;
        });
        server.route("/api/user/video/my", (c, s) -> map("videos", videos(s, c.self(), Boolean.parseBoolean(c.str("selfie")))));
        server.route("/api/user/video/upload", (c, s) -> {
            List<Map<String, Object>> videos = videos(s, c.self(), Boolean.parseBoolean(c.str("selfie")));
            if (videos.size() >= 6) {
                throw new ApiError(5801, "最多上传6个视频");
            }
            if (c.str("video").isEmpty()) {
                throw new ApiError(5802, "视频为空");
            }
            long id = ++s.nextId;
            videos.add(map("id", id, "url", "https://media.invalid/video/" + id + ".mp4", "status", 0));
            return map("videos", videos);
        });
        server.route("/api/user/video/delete", (c, s) -> {
            List<Map<String, Object>> videos = videos(s, c.self(), Boolean.parseBoolean(c.str("selfie")));
            long id = c.lng("id");
            if (!videos.removeIf(video -> (Long) video.get("id") == id)) {
                throw new ApiError(5803, "视频不存在");
            }
            return map("videos", videos);
        });
        server.route("/api/user/voice/submit", (c, s) -> {
            if (c.str("voice").isEmpty() || c.lng("duration") < 3000) {
                throw new ApiError(5901, "录音至少3秒");
            }
            s.voices.put(c.self(), map("userId", c.self(), "url", "https://media.invalid/voice/" + c.self() + ".aac",
                    "duration", c.lng("duration") / 1000, "status", 0));
            return true;
        });
        server.route("/api/user/mine/gift_bag/exchange", (c, s) -> {
            long self = c.self();
            String card = c.str("card") == null ? "" : c.str("card").trim().toUpperCase(Locale.ROOT);
            Map<String, Object> bag = s.mine.cards.get(card);
            if (bag == null) {
                throw new ApiError(6001, "兑换码无效");
            }
            if (s.mine.usedCards.contains(card + ":" + self)) {
                throw new ApiError(6002, "兑换码已使用");
            }
            s.mine.usedCards.add(card + ":" + self);
            s.earn(self, (Long) bag.get("coins"), (String) bag.get("message"));
            return map("type", bag.get("type"), "message", bag.get("message"));
        });
        server.route("/api/base/banners", (c, s) -> map("banners", List.of(map("image", "https://img.invalid/banner/" + c.integer("type", 0) + ".png"))));
        server.route("/api/base/wx_price", (c, s) -> map("lvUnlock", 5, "settingTips", "价格设置后需审核", "minPrice", WX_MIN_PRICE, "maxPrice", WX_MAX_PRICE));
    }

    private static Map<String, Object> wallet(ServerState s, long self) {
        long today = 0;
        long total = 0;
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        for (Map<String, Object> record : s.mine.records.getOrDefault(self, new ArrayList<>())) {
            long num = (Long) record.get("num");
            if ((Integer) record.get("type") == 1 && num > 0) {
                total += num;
                today += ((String) record.get("time")).startsWith(day) ? num : 0;
            }
        }
        return map("coins", s.coinsOf(self), "diamonds", s.mine.diamonds.getOrDefault(self, 0L), "todayIncome", today, "totalIncome", total);
    }

    /**
     * Adds a record of the list type for the user, dated now.
     */
    public static void record(ServerState s, long userId, int type, String desc, long num, Object remain) {
        s.mine.records.computeIfAbsent(userId, k -> new ArrayList<>()).add(map("type", type, "desc", desc,
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()), "num", num, "remain", String.valueOf(remain)));
    }

    /**
     * The user's settings; its greetText is the one copy of the user's greeting words.
     */
    static Map<String, Object> settings(ServerState s, long self) {
        return s.mine.settings.computeIfAbsent(self, k -> new LinkedHashMap<>(map("noticeMessage", true, "noticeCall", true,
                "sound", true, "vibrate", true, "greetText", "", "greetVoiceDuration", 0L, "voicePrice", 20L, "videoPrice", 40L,
                "messagePrice", 0L, "priceOptions", PRICE_OPTIONS)));
    }

    private static List<Map<String, Object>> videos(ServerState s, long self, boolean selfie) {
        return s.mine.videos.computeIfAbsent((selfie ? "selfie:" : "video:") + self, k -> new ArrayList<>());
    }

    private static void checkCode(ServerState s, String phone, String code) throws ApiError {
        if (phone == null || code == null || !code.equals(s.smsCodes.get(phone))) {
            throw new ApiError(5502, "验证码错误");
        }
    }
}
