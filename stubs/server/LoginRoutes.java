// Stand-in for the app's API server (in-memory): sign-in (image captcha, SMS code, code and password
// login, password reset, sex), the newest app version and the retention dialog on leaving.
package server;

import static server.ServerState.map;

import com.tencent.imsdk.v2.LocalImServer;
import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * A code is sent only to a phone that has just passed the captcha; a code or password signs in
 * the phone's user (a new phone signs up a user with no sex yet); a banned user gets its ban
 * instead of a session.
 */
final class LoginRoutes implements ApiServer.Routes {

    private final Random random = new Random();

    @Override
    public void register(ApiServer server) {
        server.route("/api/base/captcha", (c, s) -> {
            String captchaId = UUID.randomUUID().toString();
            s.captchas.put(captchaId, digits(4));
            return map("captchaId", captchaId, "captchaUrl", "https://img.invalid/captcha/" + captchaId + ".png");
        });
        server.route("/api/base/captcha/verify", (c, s) -> {
            String answer = s.captchas.remove(c.str("captchaId"));
            if (answer == null || !answer.equals(c.str("code"))) {
                throw new ApiError(3001, "图形验证码错误");
            }
            s.captchaPassed.add(phone(c));
            return map();
        });
        server.route("/api/user/login/send_code", (c, s) -> {
            String phone = phone(c);
            if (!s.captchaPassed.remove(phone)) {
                throw new ApiError(3002, "请先完成图形验证");
            }
            s.smsCodes.put(phone, digits(6));
            return true;
        });
        server.route("/api/user/login/code", (c, s) -> {
            String phone = checkCode(c, s);
            Long userId = userOfPhone(s, phone);
            if (userId == null) {
                ServerState.User user = new ServerState.User();
                user.userId = ++s.nextId;
                user.nickName = "用户" + user.userId;
                user.gender = -1;
                s.users.put(user.userId, user);
                s.phones.put(user.userId, phone);
                userId = user.userId;
            }
            return signIn(s, userId);
        });
        server.route("/api/user/login/password", (c, s) -> {
            Long userId = userOfPhone(s, phone(c));
            if (userId == null || !c.str("password").equals(s.passwords.get(userId))) {
                throw new ApiError(3004, "手机号或密码错误");
            }
            return signIn(s, userId);
        });
        server.route("/api/user/login/reset_password", (c, s) -> {
            Long userId = userOfPhone(s, checkCode(c, s));
            if (userId == null) {
                throw new ApiError(3005, "该手机号未注册");
            }
            s.passwords.put(userId, c.str("password"));
            return true;
        });
        server.route("/api/user/login/set_sex", (c, s) -> {
            ServerState.User user = s.user(c.self());
            int sex = c.integer("sex", -1);
            if (user.gender >= 0 || (sex != 0 && sex != 1)) {
                throw new ApiError(3006, "性别不可修改");
            }
            user.gender = sex;
            if (c.has("nickName")) {
                user.nickName = c.str("nickName");
            }
            if (c.has("avatar")) {
                user.portrait = c.str("avatar");
            }
            return user;
        });
        server.route("/api/app/version", (c, s) -> map("android", s.androidVersion));
        server.route("/api/user/exit/retain", (c, s) -> retain(s, s.user(c.self())));
    }

    private static String phone(Call c) throws ApiError {
        String phone = c.str("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiError(3000, "请输入正确的手机号");
        }
        return phone;
    }

    /**
     * The phone whose SMS code the call carries; the code is used up.
     */
    private static String checkCode(Call c, ServerState s) throws ApiError {
        String phone = phone(c);
        String code = s.smsCodes.get(phone);
        if (code == null || !code.equals(c.str("code"))) {
            throw new ApiError(3003, "验证码错误");
        }
        s.smsCodes.remove(phone);
        return phone;
    }

    private static Long userOfPhone(ServerState s, String phone) {
        for (Map.Entry<Long, String> entry : s.phones.entrySet()) {
            if (entry.getValue().equals(phone)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static Object signIn(ServerState s, long userId) throws ApiError {
        if (s.banned.contains(userId)) {
            return map("forbidden", map("reason", "违反平台规范", "endTime", "永久"));
        }
        ServerState.User user = s.user(userId);
        return map("token", s.login(userId), "user", user, "newUser", user.gender < 0);
    }

    /**
     * The first retention that fits: a man who has never paid is offered the discounted recharge
     * while his first-recharge offer runs, else the first recharge; then a close friend, rewards to
     * claim, unread messages (the latest chat of the IM with some), an online user of the other sex.
     */
    private static Object retain(ServerState s, ServerState.User self) {
        if (self.gender == 1 && s.orders.values().stream().noneMatch(o -> o.get("userId").equals(self.userId) && Boolean.TRUE.equals(o.get("paid")))) {
            return map("type", s.mine.offers.getOrDefault(self.userId, 0L) > System.currentTimeMillis() ? 1 : 2);
        }
        Long friend = null;
        long best = 0;
        for (Map.Entry<String, Long> entry : s.intimacy.entrySet()) {
            String[] ids = entry.getKey().split(":");
            if (Long.parseLong(ids[1]) == self.userId && entry.getValue() > best) {
                friend = Long.parseLong(ids[0]);
                best = entry.getValue();
            }
        }
        if (friend != null) {
            return map("type", 3, "user", s.users.get(friend));
        }
        int rewards = 0;
        for (Map<String, Object> task : s.tasks) {
            Long taskId = (Long) task.get("taskId");
            int done = s.taskProgress.getOrDefault(self.userId, Map.of()).getOrDefault(taskId, 0);
            if (done >= (Integer) task.get("total") && !s.setOf(s.claimedTasks, self.userId).contains(taskId)) {
                rewards++;
            }
        }
        if (rewards > 0) {
            return map("type", 4, "num", rewards);
        }
        for (V2TIMConversation chat : LocalImServer.getInstance().conversations(String.valueOf(self.userId))) {
            if (chat.getType() == V2TIMConversation.V2TIM_C2C && chat.getUnreadCount() > 0
                    && s.users.containsKey(Long.parseLong(chat.getUserID()))) {
                return map("type", 5, "user", s.users.get(Long.parseLong(chat.getUserID())), "num", chat.getUnreadCount());
            }
        }
        for (long userId : s.online) {
            ServerState.User user = s.users.get(userId);
            if (user.gender >= 0 && user.gender != self.gender && !s.banned.contains(userId)) {
                return map("type", 6, "user", user);
            }
        }
        return map("type", 0);
    }

    private String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }
}
