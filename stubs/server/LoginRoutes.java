// Stand-in for the app's API server (in-memory): sign-in (image captcha, SMS code, code and password
// login, password reset, sex, the agreement, privacy, help and rules pages), the newest app version and
// the retention dialog on leaving.
package server;

import static server.ServerState.map;

import com.tencent.imsdk.v2.LocalImServer;
import com.tencent.imsdk.v2.V2TIMConversation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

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
            String code = digits(4);
            s.captchas.put(captchaId, code);
            byte[] picture = picture(code);
            String path = "/files/captcha/" + captchaId + ".png";
            server.route(path, (get, state) -> picture);
            return map("captchaId", captchaId, "captchaUrl", server.baseUrl() + path);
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
            // The six-digit code is only stored in smsCodes for checkCode to match; this stub
            // sends no text message, while a real SMS sign-in server delivers the code to the
            // phone.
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
                s.inviteCodes.put(user.userId, "INV" + user.userId);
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
            HomeRoutes.greetNewUser(s, user);
            if (c.has("nickName")) {
                user.nickName = c.str("nickName");
            }
            if (c.has("avatar")) {
                user.portrait = c.str("avatar");
            }
            return user;
        });
        // The pages the sign-in, about, help and violation screens link to (opened in the browser).
        server.route("/h5/user_agreement", (c, s) -> page("用户协议", "使用相思即表示你同意遵守平台规范：文明交友，不发布违法、色情、诈骗或骚扰他人的内容。"));
        byte[] privacy = page("隐私政策", "相思只为提供服务收集必要的信息（手机号、资料、聊天与通话记录），不会出售你的个人信息。");
        server.route("/h5/privacy_policy", (c, s) -> privacy);
        server.route("/h5/privacy", (c, s) -> privacy);
        server.route("/h5/help", (c, s) -> page("帮助", "充值未到账、账号或通话问题，请在“我的”中联系客服。通话按对方设置的价格每分钟计费。"));
        server.route("/h5/rules", (c, s) -> page("平台规则", "禁止发布违法、色情、诈骗或骚扰他人的内容；违规的用户会被处罚并在违规公示中列出。"));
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

    private static byte[] page(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The code drawn as seven-segment digits (no font needed) on white, as a PNG.
     */
    private static byte[] picture(String code) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] bars = {{4, 0, 16, 4}, {20, 4, 4, 16}, {20, 24, 4, 16}, {4, 40, 16, 4}, {0, 24, 4, 16}, {0, 4, 4, 16}, {4, 20, 16, 4}};
        BufferedImage image = new BufferedImage(16 + 32 * code.length(), 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            for (int bar = 0; bar < bars.length; bar++) {
                if ((segments[code.charAt(i) - '0'] >> bar & 1) != 0) {
                    g.fillRect(16 + 32 * i + bars[bar][0], 10 + bars[bar][1], bars[bar][2], bars[bar][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }
}
