package http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

import async.ApiCall;
import errors.ApiException;
import manager.UserRepository;
import result.ApiResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's client for its API server. A request is POSTed to the server's base URL plus the path:
 * params as a form, jsonBody as JSON, or an empty form. Every answer is the envelope
 * {"code":0,"msg":"","data":...}; a non-zero code fails the call with ApiException(code, msg), and
 * data is parsed with Gson into the asked type. The request runs on the io scheduler and its result
 * arrives on the main thread.
 */
public final class HttpClient {

    /**
     * The system property that holds the API server's base URL, e.g. http://127.0.0.1:8080.
     */
    public static final String BASE_URL_KEY = "xiangsi.api.base_url";

    private static final HttpClient INSTANCE = new HttpClient();

    private final Gson gson = new Gson();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Points the client at an API server, e.g. the stand-in started by tests and the start command.
     */
    public static void setBaseUrl(String baseUrl) {
        System.setProperty(BASE_URL_KEY, baseUrl);
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_KEY);
    }

    public Request url(String path) {
        return new Request(path);
    }

    /**
     * One request being built: its path and body, then a terminal that sends it.
     */
    public final class Request {
        private final String path;
        private String contentType = "application/x-www-form-urlencoded";
        private String body = "";

        Request(String path) {
            this.path = path;
        }

        /**
         * Sends the params as a form; a list goes as its items joined by commas, a null is left out.
         */
        public Request params(Map<String, ?> params) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                if (value instanceof Collection) {
                    StringBuilder joined = new StringBuilder();
                    for (Object item : (Collection<?>) value) {
                        joined.append(joined.length() == 0 ? "" : ",").append(item);
                    }
                    value = joined;
                }
                form.append(form.length() == 0 ? "" : "&").append(encode(entry.getKey()))
                        .append('=').append(encode(String.valueOf(value)));
            }
            this.contentType = "application/x-www-form-urlencoded";
            this.body = form.toString();
            return this;
        }

        public Request jsonBody(String json) {
            this.contentType = "application/json";
            this.body = json;
            return this;
        }

        public <T> ApiCall<T> parse(Class<T> type) {
            return send().map(data -> gson.fromJson(data.isJsonNull() ? new JsonObject() : data, type));
        }

        /**
         * The data wrapped in ApiResult, empty when the server sends none.
         */
        public <T> ApiCall<ApiResult<T>> parseResult(Class<T> type) {
            return send().map(data -> data.isJsonNull() ? ApiResult.<T>empty() : ApiResult.of(gson.fromJson(data, type)));
        }

        /**
         * The envelope's data; JsonNull when it has none.
         */
        private ApiCall<JsonElement> send() {
            return ApiCall.<JsonElement>create(callback -> {
                JsonObject envelope = JsonParser.parseString(post()).getAsJsonObject();
                int code = envelope.get("code").getAsInt();
                if (code != 0) {
                    JsonElement msg = envelope.get("msg");
                    callback.onError(new ApiException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString()));
                    return;
                }
                JsonElement data = envelope.get("data");
                callback.onSuccess(data == null ? JsonNull.INSTANCE : data);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        private String post() throws IOException, ApiException {
            String baseUrl = getBaseUrl();
            if (baseUrl == null) {
                throw new ApiException(-1, "No API server set (" + BASE_URL_KEY + ")");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                String token = UserRepository.getInstance().getToken();
                if (token != null) {
                    connection.setRequestProperty("token", token);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new ApiException(status, connection.getResponseMessage());
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    return bytes.toString("UTF-8");
                }
            } finally {
                connection.disconnect();
            }
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
