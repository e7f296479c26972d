// Stand-in for the app's API server (in-memory): one-to-one voice and video calls, random matching,
// the coins a call costs, call orders, and the notices the server pushes over the IM stand-in.
package server;

import static server.ServerState.map;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.LocalImServer;
import com.tencent.imsdk.v2.V2TIMManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The routes under /api/moliao/call, /api/moliao/room and /api/moliao/match. A room's state is 3
 * while it rings, 1 once answered, 2 while counting and 0 once closed. A call rings the
 * callee (a call order notice) until it accepts, refuses or the caller cancels, or the ring time
 * passes (the caller is told it timed out, the callee that the room closed); a robot answers at
 * once. Both parties then join the room's channel; when both are in, the count starts and the
 * payer is charged a minute's price (the callee's voice or video price setting) at the start of
 * each minute (on the server's clock, as the rooms settle it). A payer short of the next minutes is warned, one short of this minute is cut
 * off. Matching pairs two users waiting for the same media, or tells the waiting one that nobody
 * came; a matched call that was counted is a line of both users' match records when it ends.
 */
public final class CallRoutes implements ApiServer.Routes {

    /** The IM account the server's notices come from. */
    public static final String NOTICE_SENDER = "admin";

    /**
     * The calls and the match queue; ServerState holds one.
     */
    public static final class Calls {
        public final Map<Long, Map<String, Object>> rooms = new LinkedHashMap<>();
        /** Users that answer every call at once. */
        public final Set<Long> robots = new HashSet<>(Set.of(20003L));
        /** Waiting user to its media type, and the time a wait lasts before it times out. */
        public final Map<Long, Integer> waiting = new LinkedHashMap<>();
        public long matchTimeoutMs = 60_000;
        /** The time a call rings unanswered before it times out. */
        public long ringTimeoutMs = 60_000;
        /** How far the server's clock is ahead of the machine's (tests move it on). */
        public long clockOffsetMs;
        private final Timer timer = new Timer("call-timeouts", true);

        long now() {
            return System.currentTimeMillis() + clockOffsetMs;
        }
    }

    private static final Gson GSON = new Gson();

    @Override
    public void register(ApiServer server) {
        server.route("/api/moliao/call/start", (c, s) -> {
            long callee = c.lng("userId");
            int mediaType = c.integer("mediaType", 2);
            s.user(callee);
            if (callee == c.self()) {
                throw new ApiError(3001, "不能呼叫自己");
            }
            Map<String, Object> room = open(s, c.self(), callee, mediaType);
            if (s.coinsOf(c.self()) < (long) room.get("price")) {
                s.calls.rooms.remove((long) room.get("roomId"));
                throw new ApiError(2001, "金币不足");
            }
            if (s.calls.robots.contains(callee)) {
                room.put("state", 1);
                push(c.self(), "MoLiaoCallSuccessNotify", map());
            } else {
                ServerState.User caller = s.user(c.self());
                push(callee, "CallOrderReceivedNotificationData", map("userId", callee, "order",
                        map("roomId", room.get("roomId"), "userId", c.self(), "nickName", caller.nickName,
                                "portrait", caller.portrait, "mediaType", mediaType)));
                s.calls.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (s.calls) {
                            if ((int) room.get("state") == 3) {
                                room.put("state", 0);
                                push((long) room.get("callerId"), "MoLiaoMQTTCallTimeoutNotify", map());
                                push(callee, "MoLiaoCallRoomClosedNotify", map("roomId", room.get("roomId")));
                            }
                        }
                    }
                }, s.calls.ringTimeoutMs);
            }
            return info(room, c.self());
        });
        server.route("/api/moliao/call/accept", (c, s) -> {
            Map<String, Object> room = room(s, c.lng("roomId"), c.self());
            synchronized (s.calls) {
                if ((int) room.get("state") != 3) {
                    throw new ApiError(3003, "通话已结束");
                }
                room.put("state", 1);
            }
            push((long) room.get("callerId"), "MoLiaoCallSuccessNotify", map());
            return info(room, c.self());
        });
        server.route("/api/moliao/call/refuse", (c, s) -> {
            Map<String, Object> room = close(s, c.lng("roomId"), c.self());
            push((long) room.get("callerId"), "MoLiaoCallRefusedNotify", map());
            return true;
        });
        server.route("/api/moliao/call/cancel", (c, s) -> {
            Map<String, Object> room = close(s, c.lng("roomId"), c.self());
            push(other(room, c.self()), "MoLiaoCallRoomClosedNotify", map("roomId", room.get("roomId")));
            return true;
        });
        server.route("/api/moliao/room/join", (c, s) -> {
            Map<String, Object> room = room(s, c.lng("roomId"), c.self());
            if ((int) room.get("state") == 0) {
                throw new ApiError(3003, "通话已结束");
            }
            ((Set<Long>) room.get("joined")).add(c.self());
            if (((Set<Long>) room.get("joined")).size() == 2 && (int) room.get("state") == 1) {
                room.put("state", 2);
                room.put("startTime", s.calls.now());
                charge(s, room);
                for (long user : parties(room)) {
                    push(user, "MoLiaoCallCountStartedNotify", map());
                }
            }
            return info(room, c.self());
        });
        server.route("/api/moliao/call/current", (c, s) -> {
            Map<String, Object> current = null;
            for (Map<String, Object> room : s.calls.rooms.values()) {
                if ((int) room.get("state") != 0 && parties(room).contains(c.self())) {
                    current = room;
                }
            }
            if (current == null) {
                throw new ApiError(3002, "没有通话");
            }
            return info(current, c.self());
        });
        server.route("/api/moliao/room/state", (c, s) -> info(room(s, c.lng("roomId"), c.self()), c.self()));
        server.route("/api/moliao/room/balance", (c, s) -> {
            Map<String, Object> room = room(s, c.lng("roomId"), c.self());
            if ((int) room.get("state") == 2) {
                charge(s, room);
            }
            Map<String, Object> info = info(room, c.self());
            info.put("coins", s.coinsOf(c.self()));
            return info;
        });
        server.route("/api/moliao/room/hangup", (c, s) -> {
            Map<String, Object> room = close(s, c.lng("roomId"), c.self());
            push(other(room, c.self()), "MoLiaoCallOtherCloseRoomNotify", map());
            return true;
        });
        server.route("/api/moliao/match/start", (c, s) -> {
            int mediaType = c.integer("mediaType", 2);
            ServerState.User self = s.user(c.self());
            if (self.gender == 0 && !s.voices.containsKey(c.self())) {
                throw new ApiError(14, "请先完成语音认证");
            }
            synchronized (s.calls) {
                for (Map.Entry<Long, Integer> entry : s.calls.waiting.entrySet()) {
                    if (entry.getKey() != c.self() && entry.getValue() == mediaType) {
                        long peer = entry.getKey();
                        s.calls.waiting.remove(peer);
                        Map<String, Object> room = open(s, peer, c.self(), mediaType);
                        room.put("state", 1);
                        room.put("match", true);
                        push(peer, "MoLiaoCallSuccessNotify", map("room", info(room, peer)));
                        return map("matched", true, "room", info(room, c.self()));
                    }
                }
                long user = c.self();
                s.calls.waiting.put(user, mediaType);
                s.calls.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (s.calls) {
                            if (s.calls.waiting.remove(user) != null) {
                                push(user, "MoLiaoMQTTMatchTimeoutNotify", map());
                            }
                        }
                    }
                }, s.calls.matchTimeoutMs);
            }
            return map("matched", false);
        });
        server.route("/api/moliao/match/cancel", (c, s) -> {
            synchronized (s.calls) {
                s.calls.waiting.remove(c.self());
            }
            return true;
        });
    }

    /**
     * Recommends a user to video call: the notice carries an order with no room, as the user's
     * accept starts the call.
     */
    public static void recommendVideoCall(ServerState s, long userId, long recommended) throws ApiError {
        ServerState.User user = s.user(recommended);
        push(userId, "RecommendVideoCallNotificationData", map("userId", userId, "order", map("userId", recommended,
                "nickName", user.nickName, "portrait", user.portrait, "mediaType", 2)));
    }

    /**
     * Sends one notice to the user over the IM stand-in: a custom message {"type":..,"data":..},
     * kept in no chat; a user not logged in hears it at its login.
     */
    public static void push(long userId, String type, Object data) {
        send(userId, type, data, true);
    }

    /**
     * Sends one notice to every user online (a broadcast): one not logged in never hears it.
     */
    public static void broadcast(ServerState s, String type, Object data) {
        for (long userId : new ArrayList<>(s.users.keySet())) {
            send(userId, type, data, false);
        }
    }

    private static void send(long userId, String type, Object data, boolean kept) {
        String json = GSON.toJson(map("type", type, "data", data));
        LocalImServer.getInstance().sendOnline(NOTICE_SENDER,
                V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8)),
                String.valueOf(userId), kept);
    }

    private static Map<String, Object> open(ServerState s, long caller, long callee, int mediaType) {
        long roomId = s.nextId++;
        Map<String, Object> room = map("roomId", roomId, "callerId", caller, "calleeId", callee,
                "mediaType", mediaType, "channel", "call_" + roomId, "state", 3,
                "price", MineRoutes.settings(s, callee).get(mediaType == 1 ? "voicePrice" : "videoPrice"),
                "startTime", 0L, "paidMinutes", 0L, "joined", new HashSet<Long>());
        s.calls.rooms.put(roomId, room);
        return room;
    }

    private static Map<String, Object> room(ServerState s, long roomId, long self) throws ApiError {
        Map<String, Object> room = s.calls.rooms.get(roomId);
        if (room == null || !parties(room).contains(self)) {
            throw new ApiError(3002, "通话不存在：" + roomId);
        }
        return room;
    }

    private static Map<String, Object> close(ServerState s, long roomId, long self) throws ApiError {
        Map<String, Object> room = room(s, roomId, self);
        end(s, room);
        return room;
    }

    /**
     * Closes the room; a matched call that was counted is a line of both users' match records.
     */
    private static void end(ServerState s, Map<String, Object> room) {
        if ((int) room.put("state", 0) == 2 && room.containsKey("match")) {
            for (long user : parties(room)) {
                MineRoutes.record(s, user, 5, "与 " + s.users.get(other(room, user)).nickName
                        + ((int) room.get("mediaType") == 1 ? " 语音" : " 视频") + "匹配 " + room.get("paidMinutes") + "分钟",
                        (long) room.get("paidMinutes"), "");
            }
        }
    }

    private static List<Long> parties(Map<String, Object> room) {
        List<Long> list = new ArrayList<>();
        list.add((long) room.get("callerId"));
        list.add((long) room.get("calleeId"));
        return list;
    }

    private static long other(Map<String, Object> room, long self) {
        return (long) room.get("callerId") == self ? (long) room.get("calleeId") : (long) room.get("callerId");
    }

    /**
     * Takes the price of every minute begun since the count started from the caller, which the
     * callee earns in diamonds; warns when the coins left pay for fewer than two more minutes, and
     * ends the room when they cannot pay this one.
     */
    private static void charge(ServerState s, Map<String, Object> room) {
        long payer = (long) room.get("callerId");
        long price = (long) room.get("price");
        long due = (s.calls.now() - (long) room.get("startTime")) / 60_000 + 1;
        while ((long) room.get("paidMinutes") < due) {
            if (s.coinsOf(payer) < price) {
                end(s, room);
                for (long user : parties(room)) {
                    push(user, "MoLiaoCallConsumerNotEnoughMoneyNotify", map());
                }
                return;
            }
            s.earn(payer, -price, "通话1分钟");
            long payee = (long) room.get("calleeId");
            s.mine.diamonds.merge(payee, price, Long::sum);
            MineRoutes.record(s, payee, 1, "与[" + payer + "]通话1分钟", price, s.mine.diamonds.get(payee));
            room.put("paidMinutes", (long) room.get("paidMinutes") + 1);
        }
        if (s.coinsOf(payer) < 2 * price) {
            for (long user : parties(room)) {
                push(user, "MoLiaoCallConsumerWillNotEnoughMoneyNotify", map());
            }
        }
    }

    /**
     * The room as one party sees it: payType 0 when it pays, 1 when the other does.
     */
    private static Map<String, Object> info(Map<String, Object> room, long self) {
        Map<String, Object> info = new HashMap<>();
        info.put("roomId", room.get("roomId"));
        info.put("userId", other(room, self));
        info.put("mediaType", room.get("mediaType"));
        info.put("channel", room.get("channel"));
        info.put("token", "token_" + room.get("roomId") + "_" + self);
        info.put("appId", "stand-in-app");
        info.put("state", room.get("state"));
        info.put("payType", (long) room.get("callerId") == self ? 0 : 1);
        info.put("timeBased", false);
        info.put("price", room.get("price"));
        info.put("startTime", room.get("startTime"));
        info.put("otherJoined", ((Set<Long>) room.get("joined")).contains(other(room, self)));
        return info;
    }
}
