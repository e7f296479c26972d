// Stand-in for the app's API server (in-memory): one request's body and caller, as the routes read them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A request: a form (lists joined by commas) or a JSON body, and the user of the session token.
 */
public final class Call {

    private final JsonElement body;
    private final Long userId;

    private Call(JsonElement body, Long userId) {
        this.body = body;
        this.userId = userId;
    }

    static Call read(HttpExchange exchange, ServerState state) throws IOException {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonElement body;
        if (type != null && type.startsWith("application/json") && !text.isEmpty()) {
            body = JsonParser.parseString(text);
        } else {
            JsonObject form = new JsonObject();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : (query == null ? text : text + "&" + query).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            body = form;
        }
        return new Call(body, state.userOfToken(exchange.getRequestHeaders().getFirst("token")));
    }

    /**
     * The caller; a request without a valid session is refused.
     */
    public long self() throws ApiError {
        if (userId == null) {
            throw new ApiError(401, "请先登录");
        }
        return userId;
    }

    public boolean has(String key) {
        JsonElement value = body.isJsonObject() ? body.getAsJsonObject().get(key) : null;
        return value != null && !value.isJsonNull();
    }

    private JsonElement get(String key) throws ApiError {
        if (!has(key)) {
            throw new ApiError(400, "缺少参数：" + key);
        }
        return body.getAsJsonObject().get(key);
    }

    public JsonElement raw(String key) throws ApiError {
        return get(key);
    }

    public long lng(String key) throws ApiError {
        return get(key).getAsLong();
    }

    public Long optLong(String key) throws ApiError {
        return has(key) ? lng(key) : null;
    }

    public int integer(String key, int orElse) throws ApiError {
        return has(key) ? get(key).getAsInt() : orElse;
    }

    public String str(String key) throws ApiError {
        return has(key) ? get(key).getAsString() : null;
    }

    public boolean bool(String key) throws ApiError {
        return get(key).getAsBoolean();
    }

    /**
     * A list of ids: a JSON array, or a form value joined by commas.
     */
    public List<Long> longs(String key) throws ApiError {
        return has(key) ? toLongs(get(key)) : new ArrayList<>();
    }

    /**
     * The ids of a body that is a bare JSON array.
     */
    public List<Long> bodyLongs() {
        return toLongs(body);
    }

    public List<String> strings(String key) throws ApiError {
        List<String> list = new ArrayList<>();
        if (has(key)) {
            for (JsonElement item : get(key).getAsJsonArray()) {
                list.add(item.getAsString());
            }
        }
        return list;
    }

    private static List<Long> toLongs(JsonElement value) {
        List<Long> ids = new ArrayList<>();
        if (value.isJsonArray()) {
            for (JsonElement item : (JsonArray) value) {
                ids.add(item.getAsLong());
            }
        } else {
            for (String part : value.getAsString().split(",")) {
                if (!part.trim().isEmpty()) {
                    ids.add(Long.parseLong(part.trim()));
                }
            }
        }
        return ids;
    }
}
