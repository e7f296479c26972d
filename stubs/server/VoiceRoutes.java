// Stand-in for the app's API server (in-memory): the voice introduction each user records, and the
// texts offered to read.
package server;

import static server.ServerState.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The routes under /api/user/voice.
 */
public final class VoiceRoutes implements ApiServer.Routes {

    @Override
    public void register(ApiServer server) {
        server.route("/api/user/voice/templates", (c, s) -> map("templates", s.voiceTemplates));
        server.route("/api/user/voice/info", (c, s) -> {
            List<Object> voices = new ArrayList<>();
            for (long id : c.longs("userIds")) {
                Map<String, Object> voice = s.voices.get(id);
                if (voice != null) {
                    voices.add(voice);
                }
            }
            return map("voices", voices);
        });
        server.route("/api/user/voice/report", (c, s) -> {
            long duration = c.lng("duration");
            if (c.str("url") == null || duration <= 0) {
                throw new ApiError(1501, "还没有录制语音");
            }
            Map<String, Object> voice = map("userId", c.self(), "url", c.str("url"), "duration", duration);
            s.voices.put(c.self(), voice);
            return voice;
        });
    }
}
