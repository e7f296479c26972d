// Stand-in for the app's API server (in-memory): families, their members, join applications,
// contribution ranks and settings, and family visitors. Each family's chat is a group of the IM
// stand-in, whose members the server keeps in step with the family's.
package server;

import static server.ServerState.map;
import static server.ServerState.page;

import com.tencent.imsdk.v2.LocalImServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The routes under /api/family. Role 0 is the owner, 1 an admin, 2 a member; a user is in one
 * family at most. Application status 0 is waiting, 1 agreed, 2 refused.
 */
public final class FamilyRoutes implements ApiServer.Routes {

    private static final String[] TEXTS = {"name", "desc", "notice"};
    private static final String[] FLAGS = {"isPublic", "prohibitVisitorSpiking", "noCheckJoin"};
    /** What only the owner may change; an admin may change the rest. */
    private static final String[] OWNER_ONLY = {"name", "badge", "isPublic", "prohibitVisitorSpiking"};

    @Override
    public void register(ApiServer server) {
        seed(server.state());
        server.route("/api/family/info", (c, s) -> {
            long familyId = c.lng("familyId");
            Map<String, Object> info = new LinkedHashMap<>(family(s, familyId));
            Integer role = s.familyMembers.get(familyId).get(c.self());
            info.put("owner", s.user(owner(s, familyId)));
            info.put("role", role);
            info.put("applyCount", role != null && role <= 1 ? applies(s, familyId, 0).size() : 0);
            info.put("topMessage", s.setOf(s.familyTop, familyId).contains(c.self()));
            info.put("noDisturb", s.setOf(s.familyNoDisturb, familyId).contains(c.self()));
            return info;
        });
        // The pin and do-not-disturb flags are each member's own.
        server.route("/api/family/top", (c, s) -> flag(s, c, s.familyTop, "top"));
        server.route("/api/family/no_disturb", (c, s) -> flag(s, c, s.familyNoDisturb, "noDisturb"));
        server.route("/api/family/quit", (c, s) -> {
            Integer role = role(s, c);
            if (role == 0) {
                throw new ApiError(1803, "族长不能退出家族，只能解散家族");
            }
            leave(s, c.lng("familyId"), c.self());
            return map("familyId", c.lng("familyId"));
        });
        server.route("/api/family/dissolve", (c, s) -> {
            if (role(s, c) != 0) {
                throw new ApiError(1804, "只有族长可以解散家族");
            }
            long familyId = c.lng("familyId");
            Map<String, Object> family = s.families.remove(familyId);
            s.familyMembers.remove(familyId);
            s.familyApplies.removeIf(apply -> apply.get("familyId").equals(familyId));
            LocalImServer.getInstance().dismissGroup(String.valueOf(c.self()), (String) family.get("imGroupId"));
            return map("familyId", c.lng("familyId"));
        });
        server.route("/api/family/update", (c, s) -> {
            int role = role(s, c);
            if (role > 1) {
                throw new ApiError(1805, "只有族长或管理员可以修改家族");
            }
            for (String key : OWNER_ONLY) {
                if (role != 0 && c.has(key)) {
                    throw new ApiError(1806, "只有族长可以修改这一项");
                }
            }
            if (c.has("name") && c.str("name").trim().isEmpty()) {
                throw new ApiError(1809, "请输入家族名称");
            }
            Map<String, Object> family = family(s, c.lng("familyId"));
            for (String key : TEXTS) {
                if (c.has(key)) {
                    family.put(key, c.str(key));
                }
            }
            // The badge is the family's picture.
            if (c.has("badge")) {
                family.put("avatar", c.raw("badge").getAsJsonObject().get("url").getAsString());
            }
            for (String key : FLAGS) {
                if (c.has(key)) {
                    family.put(key, c.bool(key));
                }
            }
            return family;
        });
        server.route("/api/family/visitor/join", (c, s) -> {
            Map<String, Object> family = family(s, c.lng("familyId"));
            s.setOf(s.familyVisitors, c.lng("familyId")).add(c.self());
            LocalImServer.getInstance().joinGroup(String.valueOf(c.self()), (String) family.get("imGroupId"));
            return map("familyId", c.lng("familyId"));
        });
        server.route("/api/family/visitor/list", (c, s) -> {
            family(s, c.lng("familyId"));
            List<Object> visitors = new ArrayList<>();
            for (long id : page(new ArrayList<>(s.setOf(s.familyVisitors, c.lng("familyId"))), c.integer("pageNo", 1), c.integer("pageSize", 20))) {
                visitors.add(s.user(id));
            }
            return map("visitors", visitors);
        });
        // The hall: public families, the most members first (type 0) or the newest first (type 1).
        server.route("/api/family/list", (c, s) -> {
            List<Map<String, Object>> families = new ArrayList<>();
            for (Map<String, Object> family : s.families.values()) {
                if ((Boolean) family.get("isPublic")) {
                    families.add(summary(s, family, c.self()));
                }
            }
            Comparator<Map<String, Object>> order = c.integer("type", 0) == 0
                    ? Comparator.comparing(f -> -(Integer) f.get("memberCount"))
                    : Comparator.comparing(f -> -(Long) f.get("familyId"));
            families.sort(order);
            Long selfFamilyId = familyOf(s, c.self());
            return map("families", page(families, c.integer("pageNo", 1), c.integer("pageSize", 20)),
                    "selfFamilyId", selfFamilyId == null ? 0L : selfFamilyId);
        });
        // Public families whose name holds the keyword or whose id it is.
        server.route("/api/family/search", (c, s) -> {
            String keyword = c.str("keyword").trim();
            List<Map<String, Object>> families = new ArrayList<>();
            for (Map<String, Object> family : s.families.values()) {
                if ((Boolean) family.get("isPublic") && (((String) family.get("name")).contains(keyword)
                        || String.valueOf(family.get("familyId")).equals(keyword))) {
                    families.add(summary(s, family, c.self()));
                }
            }
            return map("families", families);
        });
        server.route("/api/family/create", (c, s) -> {
            String name = c.str("name");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiError(1809, "请输入家族名称");
            }
            if (familyOf(s, c.self()) != null) {
                throw new ApiError(1807, "已在一个家族中");
            }
            long familyId = ++s.lastFamilyId;
            Map<String, Object> family = newFamily(s, familyId, name.trim(), c.str("avatar"), c.self(), true);
            CallRoutes.broadcast(s, "ClubCreatedNotify", map("user", s.user(c.self()), "club", map("name", family.get("name"))));
            return summary(s, family, c.self());
        });
        server.route("/api/family/detail", (c, s) -> summary(s, family(s, c.lng("familyId")), c.self()));
        // Joins at once when the family needs no review, otherwise files an application; answers the family.
        server.route("/api/family/apply", (c, s) -> {
            long familyId = c.lng("familyId");
            Map<String, Object> family = family(s, familyId);
            if (familyOf(s, c.self()) != null) {
                throw new ApiError(1807, "已在一个家族中");
            }
            if ((Boolean) family.get("noCheckJoin")) {
                join(s, familyId, c.self());
                return summary(s, family, c.self());
            }
            for (Map<String, Object> apply : applies(s, familyId, 0)) {
                if (apply.get("userId").equals(c.self())) {
                    throw new ApiError(1808, "已申请过");
                }
            }
            long applyId = 1;
            for (Map<String, Object> apply : s.familyApplies) {
                applyId = Math.max(applyId, (Long) apply.get("applyId") + 1);
            }
            s.familyApplies.add(map("applyId", applyId, "familyId", familyId, "userId", c.self(), "status", 0));
            return summary(s, family, c.self());
        });
        server.route("/api/family/apply/list", (c, s) -> {
            manager(s, c);
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> apply : applies(s, c.lng("familyId"), c.integer("status", -1))) {
                items.add(map("applyId", apply.get("applyId"), "status", apply.get("status"), "user", s.user((Long) apply.get("userId"))));
            }
            return map("items", items);
        });
        server.route("/api/family/apply/handle", (c, s) -> {
            Map<String, Object> apply = null;
            for (Map<String, Object> a : s.familyApplies) {
                if (a.get("applyId").equals(c.lng("applyId"))) {
                    apply = a;
                }
            }
            if (apply == null || (Integer) apply.get("status") != 0) {
                throw new ApiError(1810, "没有待处理的申请");
            }
            Integer role = s.familyMembers.get((Long) apply.get("familyId")).get(c.self());
            if (role == null || role > 1) {
                throw new ApiError(1805, "只有族长或管理员可以这样做");
            }
            if (c.bool("agree")) {
                if (familyOf(s, (Long) apply.get("userId")) != null) {
                    throw new ApiError(1807, "已在一个家族中");
                }
                join(s, (Long) apply.get("familyId"), (Long) apply.get("userId"));
            }
            apply.put("status", c.bool("agree") ? 1 : 2);
            return apply;
        });
        server.route("/api/family/apply/clear", (c, s) -> {
            manager(s, c);
            long familyId = c.lng("familyId");
            s.familyApplies.removeIf(apply -> apply.get("familyId").equals(familyId) && (Integer) apply.get("status") != 0);
            return map("familyId", c.lng("familyId"));
        });
        // Members whose name holds the keyword (all without one), owner and admins first.
        server.route("/api/family/members", (c, s) -> {
            long familyId = c.lng("familyId");
            family(s, familyId);
            String keyword = c.str("keyword");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map.Entry<Long, Integer> member : s.familyMembers.get(familyId).entrySet()) {
                ServerState.User user = s.user(member.getKey());
                if (keyword == null || user.nickName.contains(keyword)) {
                    items.add(map("user", user, "role", member.getValue(), "score", score(s, familyId, user.userId)));
                }
            }
            items.sort(Comparator.comparing(item -> (Integer) item.get("role")));
            return map("items", items);
        });
        server.route("/api/family/member/role", (c, s) -> {
            if (role(s, c) != 0) {
                throw new ApiError(1804, "只有族长可以这样做");
            }
            int role = c.integer("role", 2);
            if (role < 1 || role > 2 || target(s, c) == 0) {
                throw new ApiError(1811, "无权操作");
            }
            s.familyMembers.get(c.lng("familyId")).put(c.lng("userId"), role);
            return map("userId", c.lng("userId"), "role", role);
        });
        server.route("/api/family/member/remove", (c, s) -> {
            if (role(s, c) > 1 || role(s, c) >= target(s, c)) {
                throw new ApiError(1811, "无权操作");
            }
            leave(s, c.lng("familyId"), c.lng("userId"));
            return map("userId", c.lng("userId"));
        });
        server.route("/api/family/transfer", (c, s) -> {
            if (role(s, c) != 0 || target(s, c) == 0) {
                throw new ApiError(1804, "只有族长可以这样做");
            }
            s.familyMembers.get(c.lng("familyId")).put(c.lng("userId"), 0);
            s.familyMembers.get(c.lng("familyId")).put(c.self(), 2);
            return map("userId", c.lng("userId"));
        });
        // The members by contribution, highest first.
        server.route("/api/family/rank", (c, s) -> {
            long familyId = c.lng("familyId");
            family(s, familyId);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map.Entry<Long, Integer> member : s.familyMembers.get(familyId).entrySet()) {
                items.add(map("user", s.user(member.getKey()), "role", member.getValue(), "score", score(s, familyId, member.getKey())));
            }
            items.sort(Comparator.comparing(item -> -(Long) item.get("score")));
            return map("items", items);
        });
    }

    /**
     * 8001 (ServerState) gets its chat; 8002 asks for review, with owner 20003, admin 20004, member 20005.
     */
    private static void seed(ServerState s) {
        Map<String, Object> first = s.families.get(8001L);
        first.put("avatar", "https://img.invalid/family/8001.png");
        first.put("imGroupId", "family_8001");
        for (long member : s.familyMembers.get(8001L).keySet()) {
            LocalImServer.getInstance().joinGroup(String.valueOf(member), "family_8001");
        }
        newFamily(s, 8002, "星光家族", "https://img.invalid/family/8002.png", 20003, false);
        s.familyMembers.get(8002L).put(20004L, 1);
        s.familyMembers.get(8002L).put(20005L, 2);
        for (long member : new long[]{20004, 20005}) {
            LocalImServer.getInstance().joinGroup(String.valueOf(member), "family_8002");
        }
        s.familyScores.put(8002L, new LinkedHashMap<>(Map.of(20003L, 500L, 20004L, 300L, 20005L, 800L)));
        s.familyScores.put(8001L, new LinkedHashMap<>(Map.of(20001L, 120L, 20002L, 260L)));
    }

    private static Map<String, Object> newFamily(ServerState s, long familyId, String name, String avatar, long owner, boolean noCheckJoin) {
        Map<String, Object> family = map("familyId", familyId, "name", name, "avatar", avatar, "desc", "", "notice", "",
                "isPublic", true, "prohibitVisitorSpiking", false, "noCheckJoin", noCheckJoin, "imGroupId", "family_" + familyId);
        s.families.put(familyId, family);
        s.familyMembers.put(familyId, new LinkedHashMap<>());
        join(s, familyId, owner);
        s.familyMembers.get(familyId).put(owner, 0);
        return family;
    }

    /**
     * The family as the hall, the search and the detail show it, with the caller's place in it.
     */
    private static Map<String, Object> summary(ServerState s, Map<String, Object> family, long self) throws ApiError {
        long familyId = (Long) family.get("familyId");
        Map<Long, Integer> members = s.familyMembers.get(familyId);
        List<Object> preview = new ArrayList<>();
        for (long id : page(new ArrayList<>(members.keySet()), 1, 5)) {
            preview.add(s.user(id));
        }
        boolean applied = false;
        for (Map<String, Object> apply : applies(s, familyId, 0)) {
            applied |= apply.get("userId").equals(self);
        }
        Map<String, Object> summary = new LinkedHashMap<>(family);
        summary.putAll(map("memberCount", members.size(), "owner", s.user(owner(s, familyId)), "role", members.get(self),
                "applied", applied, "members", preview));
        return summary;
    }

    private static void join(ServerState s, long familyId, long userId) {
        s.familyMembers.get(familyId).put(userId, 2);
        s.setOf(s.familyVisitors, familyId).remove(userId);
        LocalImServer.getInstance().joinGroup(String.valueOf(userId), (String) s.families.get(familyId).get("imGroupId"));
    }

    private static void leave(ServerState s, long familyId, long userId) {
        s.familyMembers.get(familyId).remove(userId);
        LocalImServer.getInstance().quitGroup(String.valueOf(userId), (String) s.families.get(familyId).get("imGroupId"));
    }

    static Long familyOf(ServerState s, long userId) {
        for (Map.Entry<Long, Map<Long, Integer>> family : s.familyMembers.entrySet()) {
            if (family.getValue().containsKey(userId)) {
                return family.getKey();
            }
        }
        return null;
    }

    private static long owner(ServerState s, long familyId) {
        for (Map.Entry<Long, Integer> member : s.familyMembers.get(familyId).entrySet()) {
            if (member.getValue() == 0) {
                return member.getKey();
            }
        }
        throw new IllegalStateException("family " + familyId + " has no owner");
    }

    private static long score(ServerState s, long familyId, long userId) {
        return s.familyScores.getOrDefault(familyId, Map.of()).getOrDefault(userId, 0L);
    }

    private static List<Map<String, Object>> applies(ServerState s, long familyId, int status) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> apply : s.familyApplies) {
            if (apply.get("familyId").equals(familyId) && (status < 0 || apply.get("status").equals(status))) {
                list.add(apply);
            }
        }
        return list;
    }

    private static Map<String, Object> family(ServerState s, long familyId) throws ApiError {
        Map<String, Object> family = s.families.get(familyId);
        if (family == null) {
            throw new ApiError(1801, "家族不存在");
        }
        return family;
    }

    private static Integer role(ServerState s, Call c) throws ApiError {
        family(s, c.lng("familyId"));
        Integer role = s.familyMembers.get(c.lng("familyId")).get(c.self());
        if (role == null) {
            throw new ApiError(1802, "不是该家族的成员");
        }
        return role;
    }

    private static void manager(ServerState s, Call c) throws ApiError {
        if (role(s, c) > 1) {
            throw new ApiError(1805, "只有族长或管理员可以这样做");
        }
    }

    /** The role of the member the call names by userId. */
    private static int target(ServerState s, Call c) throws ApiError {
        Integer role = s.familyMembers.get(c.lng("familyId")).get(c.lng("userId"));
        if (role == null) {
            throw new ApiError(1802, "不是该家族的成员");
        }
        return role;
    }

    private static Object flag(ServerState s, Call c, Map<Long, java.util.Set<Long>> flags, String name) throws ApiError {
        role(s, c);
        if (c.bool(name)) {
            s.setOf(flags, c.lng("familyId")).add(c.self());
        } else {
            s.setOf(flags, c.lng("familyId")).remove(c.self());
        }
        return map("familyId", c.lng("familyId"), name, c.bool(name));
    }
}
