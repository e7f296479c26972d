// Stand-in for the app's API server (in-memory): families, their members and settings, and family
// visitors.
package server;

import static server.ServerState.map;
import static server.ServerState.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The routes under /api/family. Role 0 is the owner, 1 an admin, 2 a member.
 */
public final class FamilyRoutes implements ApiServer.Routes {

    private static final String[] TEXTS = {"name", "desc", "notice"};
    private static final String[] FLAGS = {"isPublic", "prohibitVisitorSpiking", "noCheckJoin"};

    @Override
    public void register(ApiServer server) {
        server.route("/api/family/info", (c, s) -> {
            long familyId = c.lng("familyId");
            Map<String, Object> info = new java.util.LinkedHashMap<>(family(s, familyId));
            Map<Long, Integer> members = s.familyMembers.get(familyId);
            for (Map.Entry<Long, Integer> member : members.entrySet()) {
                if (member.getValue() == 0) {
                    info.put("owner", s.user(member.getKey()));
                }
            }
            info.put("role", members.get(c.self()));
            info.put("applyCount", 0);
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
                throw new ApiError(1803, "The owner cannot quit; dissolve the family instead");
            }
            s.familyMembers.get(c.lng("familyId")).remove(c.self());
            return map("familyId", c.lng("familyId"));
        });
        server.route("/api/family/dissolve", (c, s) -> {
            if (role(s, c) != 0) {
                throw new ApiError(1804, "Only the owner can dissolve the family");
            }
            s.families.remove(c.lng("familyId"));
            s.familyMembers.remove(c.lng("familyId"));
            return map("familyId", c.lng("familyId"));
        });
        server.route("/api/family/update", (c, s) -> {
            if (role(s, c) > 1) {
                throw new ApiError(1805, "Only the owner or an admin can change the family");
            }
            Map<String, Object> family = family(s, c.lng("familyId"));
            for (String key : TEXTS) {
                if (c.has(key)) {
                    family.put(key, c.str(key));
                }
            }
            if (c.has("badge")) {
                family.put("badge", c.raw("badge"));
            }
            for (String key : FLAGS) {
                if (c.has(key)) {
                    family.put(key, c.bool(key));
                }
            }
            return family;
        });
        server.route("/api/family/visitor/join", (c, s) -> {
            family(s, c.lng("familyId"));
            s.setOf(s.familyVisitors, c.lng("familyId")).add(c.self());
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
    }

    private static Map<String, Object> family(ServerState s, long familyId) throws ApiError {
        Map<String, Object> family = s.families.get(familyId);
        if (family == null) {
            throw new ApiError(1801, "No such family");
        }
        return family;
    }

    private static Integer role(ServerState s, Call c) throws ApiError {
        family(s, c.lng("familyId"));
        Integer role = s.familyMembers.get(c.lng("familyId")).get(c.self());
        if (role == null) {
            throw new ApiError(1802, "Not a member of this family");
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
