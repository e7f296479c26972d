// Stand-in for the app's API server (in-memory): everything the server knows, seeded with a few users
// so that the app has something to show.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's data. Only the server's one request thread touches it.
 */
public final class ServerState {

    /**
     * A user's public profile, in the shape the app's TUser reads.
     */
    public static final class User {
        public long userId;
        public String nickName;
        public String portrait;
        public int gender;
        public int age;
        public String job;
        public String sign;
        public int level;
        public int charmLvl;
        public boolean isCertified;
        public boolean isRealPerson;
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> sessions = new HashMap<>();
    /** Follower id to the ids it follows, in follow order. */
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    /** Users banned by the platform. */
    public final Set<Long> banned = new LinkedHashSet<>();
    /** User id to the users it has blocked. */
    public final Map<Long, Set<Long>> blocks = new HashMap<>();
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    public final Map<Long, Long> coins = new HashMap<>();
    public final Map<Long, String> phones = new HashMap<>();
    public final Set<Long> online = new HashSet<>();
    /** The users who turned off being recommended to the opposite sex (do not disturb). */
    public final Set<Long> recommendOff = new HashSet<>();
    /** Gift id to its name, icon and price in coins. */
    public final Map<Long, Map<String, Object>> gifts = new LinkedHashMap<>();
    /** Heartbeat value received by each user. */
    public final Map<Long, Long> heartbeats = new HashMap<>();
    /** "from:to" to the coins the first user spent on the second. */
    public final Map<String, Long> intimacy = new HashMap<>();
    public final List<Map<String, Object>> medals = new ArrayList<>();
    public final Map<Long, Set<Long>> ownedMedals = new HashMap<>();
    public final List<Map<String, Object>> goods = new ArrayList<>();
    public final Map<Long, Set<Long>> purchased = new HashMap<>();
    public final List<Map<String, Object>> tasks = new ArrayList<>();
    /** User id to the task ids whose reward it has claimed. */
    public final Map<Long, Set<Long>> claimedTasks = new HashMap<>();
    /** User id to its task progress, by task id. */
    public final Map<Long, Map<Long, Integer>> taskProgress = new HashMap<>();
    public final List<Map<String, Object>> voiceTemplates = new ArrayList<>();
    public final Map<Long, Map<String, Object>> voices = new HashMap<>();
    /** Room id to the user ids singing in it, and to the songs each has won. */
    public final Map<Long, Map<Long, Integer>> singRooms = new HashMap<>();
    public final Map<Long, Integer> singLikes = new HashMap<>();
    /** Reply id to its reply: id, commentId, userId, targetUserId, content. */
    public final Map<Long, Map<String, Object>> replies = new LinkedHashMap<>();
    /** The user page: "self:user" to the remark, user id to its extend info, album, received gifts by gift id. */
    public final Map<String, String> remarks = new HashMap<>();
    public final Map<Long, Map<String, Object>> extendInfos = new HashMap<>();
    public final Map<Long, List<String>> albums = new HashMap<>();
    public final Map<Long, Map<Long, Integer>> receivedGifts = new HashMap<>();
    /** Reports: id, reporter, userId, type, content, images. WeChat unlocks: "buyer:seller"; invitations to set one. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    public final Set<String> wechatUnlocks = new HashSet<>();
    public final Map<Long, Set<Long>> wechatInvites = new HashMap<>();
    /** Moments by id (id, userId, content, images, voice, voiceDuration, location, topic, time, top), their comments. */
    public final Map<Long, Map<String, Object>> moments = new LinkedHashMap<>();
    public final Map<Long, Map<String, Object>> comments = new LinkedHashMap<>();
    public long nextId = 30000;
    public boolean inviteSwitch = true;
    public boolean welfareSwitch = true;
    public final Set<String> whiteDevices = new HashSet<>();
    public final Set<Long> compensated = new HashSet<>();
    public final Map<Long, String> inviteCodes = new HashMap<>();
    /** User id to the user that invited it. */
    public final Map<Long, Long> invitedBy = new LinkedHashMap<>();
    /** User id to the time it bound its inviter's code. */
    public final Map<Long, Long> invitedAt = new HashMap<>();
    public final Map<Long, Double> inviteIncome = new HashMap<>();
    /** Visited user id to its visitors, latest last. */
    public final Map<Long, List<Long>> visits = new HashMap<>();
    public final Map<Long, Integer> unreadVisits = new HashMap<>();
    /** "visited:visitor" to the time of the last visit and the number of visits. */
    public final Map<String, long[]> visitStats = new HashMap<>();
    /** The system notices shown in turn on the home tab; each user hears them as its IM logs in. */
    public final List<String> systemNotices = new ArrayList<>(List.of("相思提醒：请文明聊天，谨防诈骗"));
    public final Map<Long, List<Long>> dics = new HashMap<>();
    public final List<Map<String, Object>> dicConfig = new ArrayList<>();
    public final Map<Long, Integer> vipLevels = new HashMap<>();
    public final Map<Long, Map<String, Object>> wechats = new HashMap<>();
    public final Map<Long, List<Map<String, Object>>> wechatBuyLogs = new HashMap<>();
    public final Map<Long, Set<Long>> clearedConversations = new HashMap<>();
    /** User id to the quick words it deleted, and to those it added. */
    public final Map<Long, Set<String>> deletedWords = new HashMap<>();
    public final Map<Long, Set<String>> addedWords = new HashMap<>();
    public final Map<Long, Map<String, Object>> families = new LinkedHashMap<>();
    /** The last family id given (8001 and 8002 are seeded); a dissolved family's id is not given again. */
    public long lastFamilyId = 8002;
    /** Family id to its members, by user id: role 0 owner, 1 admin, 2 member. */
    public final Map<Long, Map<Long, Integer>> familyMembers = new HashMap<>();
    public final Map<Long, Set<Long>> familyVisitors = new HashMap<>();
    /** Family id to the members that pinned its chat, and to those that muted it. */
    public final Map<Long, Set<Long>> familyTop = new HashMap<>();
    public final Map<Long, Set<Long>> familyNoDisturb = new HashMap<>();
    /** Join applications (applyId, familyId, userId, status), and each family's contribution by member. */
    public final List<Map<String, Object>> familyApplies = new ArrayList<>();
    public final Map<Long, Map<Long, Long>> familyScores = new HashMap<>();
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    public final Map<String, Object> hallConfig = new LinkedHashMap<>();
    public final HomeState home = new HomeState();
    /** Sign-in: user id to password, captcha id to its answer, phones that passed the captcha, phone to its SMS code. */
    public final Map<Long, String> passwords = new HashMap<>();
    public final Map<String, String> captchas = new HashMap<>();
    public final Set<String> captchaPassed = new HashSet<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The newest Android version offered (versionCode, versionName, must, downloadUrl, content), or null. */
    public Map<String, Object> androidVersion;
    /** Calls, rooms and the match queue (CallRoutes). */
    public final CallRoutes.Calls calls = new CallRoutes.Calls();
    public final MineRoutes.Data mine = new MineRoutes.Data();

    public ServerState() {
        seed();
    }

    /**
     * Opens a session for the user and returns its token.
     */
    public String login(long userId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        online.add(userId);
        return token;
    }

    Long userOfToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    public User user(long userId) throws ApiError {
        User user = users.get(userId);
        if (user == null) {
            throw new ApiError(1001, "用户不存在：" + userId);
        }
        return user;
    }

    public <K, V> Set<V> setOf(Map<K, Set<V>> map, K key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    public long coinsOf(long userId) {
        return coins.getOrDefault(userId, 0L);
    }

    /**
     * Takes the coins from the user for what desc names, or refuses when it has too few.
     */
    public void spend(long userId, long amount, String desc) throws ApiError {
        if (coinsOf(userId) < amount) {
            throw new ApiError(2001, "金币不足");
        }
        earn(userId, -amount, desc);
    }

    /**
     * Gives the user coins (takes them when negative), each change a line of its coin records.
     */
    public void earn(long userId, long amount, String desc) {
        coins.put(userId, coinsOf(userId) + amount);
        MineRoutes.record(this, userId, 2, desc, amount, coinsOf(userId));
    }

    /**
     * What gifts of this price cost the sender: a woman who is a real person pays the hall
     * config's female discount (the gift buttons show it to her).
     */
    public long giftCost(long sender, long price) {
        User user = users.get(sender);
        return user.gender == 0 && user.isRealPerson ? Math.round(price * (Double) hallConfig.get("giftFemaleDiscount")) : price;
    }

    /**
     * The receiver of a gift earns its price in diamonds, a line of its diamond and gift records;
     * the gift counts on its gift wall, in its heartbeat value (the charm rank) and in the pair's
     * intimacy, wherever it was sent.
     */
    public void receiveGift(long sender, long receiver, Map<String, Object> gift, int num) {
        long value = (Long) gift.get("price") * num;
        mine.diamonds.merge(receiver, value, Long::sum);
        receivedGifts.computeIfAbsent(receiver, k -> new HashMap<>()).merge((Long) gift.get("giftId"), num, Integer::sum);
        intimacy.merge(sender + ":" + receiver, value, Long::sum);
        heartbeats.merge(receiver, value, Long::sum);
        MineRoutes.record(this, receiver, 1, "收到[" + sender + "]的礼物 " + gift.get("name"), value, mine.diamonds.get(receiver));
        MineRoutes.record(this, receiver, 4, "收到 " + gift.get("name") + " x" + num + "（来自 " + users.get(sender).nickName + "）", num, num);
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * One page of a list; pages count from 1.
     */
    public static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + pageSize, list.size())));
    }

    private void seed() {
        String[][] people = {
                {"20001", "小雨", "0", "24", "设计师"}, {"20002", "阿杰", "1", "27", "工程师"},
                {"20003", "晴天", "0", "22", "学生"}, {"20004", "大海", "1", "30", "厨师"},
                {"20005", "星星", "0", "25", "主播"}, {"20006", "老王", "1", "35", "司机"},
        };
        for (String[] p : people) {
            User user = new User();
            user.userId = Long.parseLong(p[0]);
            user.nickName = p[1];
            user.gender = Integer.parseInt(p[2]);
            user.age = Integer.parseInt(p[3]);
            user.job = p[4];
            user.portrait = "https://img.invalid/avatar/" + p[0] + ".png";
            user.sign = "你好，我是" + p[1];
            user.level = 3;
            user.charmLvl = 2;
            user.isCertified = user.gender == 0;
            user.isRealPerson = user.gender == 0;
            users.put(user.userId, user);
            coins.put(user.userId, 1000L);
            inviteCodes.put(user.userId, "INV" + p[0]);
        }
        online.add(20003L);
        online.add(20005L);
        banned.add(20006L);
        setOf(blocks, 20001L).add(20004L);
        setOf(follows, 20002L).add(20001L);
        setOf(follows, 20003L).add(20001L);
        setOf(follows, 20001L).add(20005L);
        visits.put(20001L, new ArrayList<>(List.of(20002L, 20004L)));
        unreadVisits.put(20001L, 2);
        MineRoutes.settings(this, 20001L).put("greetText", "你好呀，交个朋友吧");
        phones.put(20001L, "13800000001");
        vipLevels.put(20001L, 1);
        wechats.put(20001L, map("wechat", "xiaoyu_wx", "price", 30L, "auditWechat", null));
        wechatBuyLogs.put(20001L, new ArrayList<>(List.of(map("id", 1L, "time", "2026-01-02 10:00", "num", 30, "status", 1, "userId", 20002L, "desc", "[20002]购买了你的微信"))));
        for (long id = 1; id <= 4; id++) {
            gifts.put(id, map("giftId", id, "name", new String[]{"玫瑰", "爱心", "跑车", "城堡"}[(int) id - 1],
                    "icon", "https://img.invalid/gift/" + id + ".png", "price", new long[]{1, 10, 100, 500}[(int) id - 1]));
        }
        intimacy.put("20002:20001", 120L);
        intimacy.put("20004:20001", 60L);
        intimacy.put("20001:20005", 300L);
        medals.add(map("medalId", 1L, "name", "新人", "icon", "https://img.invalid/medal/1.png"));
        medals.add(map("medalId", 2L, "name", "土豪", "icon", "https://img.invalid/medal/2.png"));
        medals.add(map("medalId", 3L, "name", "人气王", "icon", "https://img.invalid/medal/3.png"));
        setOf(ownedMedals, 20001L).add(1L);
        setOf(ownedMedals, 20005L).add(3L);
        goods.add(map("goodsId", 1L, "shopId", 1, "name", "头像框", "price", 100L, "giftId", 0L, "discount", 1.0));
        goods.add(map("goodsId", 2L, "shopId", 1, "name", "座驾", "price", 300L, "giftId", 0L, "discount", 1.0));
        goods.add(map("goodsId", 3L, "shopId", 2, "name", "玫瑰礼包", "price", 9L, "giftId", 1L, "discount", 0.9));
        goods.add(map("goodsId", 4L, "shopId", 2, "name", "跑车礼包", "price", 90L, "giftId", 3L, "discount", 0.8));
        setOf(purchased, 20001L).add(1L);
        tasks.add(map("taskId", 1L, "name", "每日签到", "total", 1, "reward", 10L, "type", 1, "action", -1));
        tasks.add(map("taskId", 2L, "name", "聊天10句", "total", 10, "reward", 20L, "type", 1, "action", 22));
        tasks.add(map("taskId", 3L, "name", "完善资料", "total", 1, "reward", 50L, "type", 0, "action", 16));
        tasks.add(map("taskId", 4L, "name", "本周达标5天", "total", 5, "reward", 100L, "type", 2, "action", 3));
        taskProgress.computeIfAbsent(20001L, k -> new HashMap<>()).put(1L, 1);
        taskProgress.get(20001L).put(2L, 4);
        voiceTemplates.add(map("id", 1L, "text", "今天天气真好，想和你一起去散步。"));
        voiceTemplates.add(map("id", 2L, "text", "如果你愿意，我可以给你唱一首歌。"));
        voices.put(20005L, map("userId", 20005L, "url", "https://media.invalid/voice/20005.aac", "duration", 8L));
        Map<Long, Integer> room = new LinkedHashMap<>();
        room.put(20001L, 0);
        room.put(20002L, 1);
        singRooms.put(9001L, room);
        replies.put(1L, map("id", 1L, "commentId", 700L, "userId", 20002L, "targetUserId", null, "content", "说得好"));
        replies.put(2L, map("id", 2L, "commentId", 700L, "userId", 20003L, "targetUserId", 20002L, "content", "同意"));
        dicConfig.add(map("id", 11L, "name", "160cm", "sort", 1, "type", 1));
        dicConfig.add(map("id", 12L, "name", "170cm", "sort", 2, "type", 1));
        dicConfig.add(map("id", 21L, "name", "本科", "sort", 1, "type", 2));
        dicConfig.add(map("id", 22L, "name", "硕士", "sort", 2, "type", 2));
        families.put(8001L, map("familyId", 8001L, "name", "相思家族", "desc", "欢迎加入", "notice", "每晚九点开聊",
                "badge", null, "isPublic", true, "prohibitVisitorSpiking", false, "noCheckJoin", true));
        Map<Long, Integer> members = new LinkedHashMap<>();
        members.put(20001L, 0);
        members.put(20002L, 2);
        familyMembers.put(8001L, members);
        hallConfig.putAll(map("home", "0,1", "homeIndex", 0, "smash", true, "chatTips", "请文明聊天，谨防诈骗",
                "giftFemaleDiscount", 0.8, "messageStorage", true, "wechatVideoTimeLimit", 60));
    }
}
