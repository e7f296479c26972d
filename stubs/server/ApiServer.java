// Stand-in for the app's API server: the JDK's HttpServer on a loopback port, holding its data in
// memory (ServerState). It answers every path the app's client calls, in the client's envelope
// {"code":0,"msg":"","data":...}. Tests start it in-process; the start command runs the app against it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.v2.LocalImServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: start() binds 127.0.0.1 on a free port and registers every route class; requests are
 * handled one at a time, so the routes work on the state without locks.
 */
public final class ApiServer {

    /**
     * One area's routes, registering its paths on the server.
     */
    public interface Routes {
        void register(ApiServer server);
    }

    /**
     * One path's work: it reads the call, changes the state and returns the envelope's data.
     */
    public interface Handler {
        Object handle(Call call, ServerState state) throws ApiError;
    }

    /**
     * The route classes; a new area adds its class here.
     */
    private static final Routes[] ROUTES = {
            new UserRoutes(), new FollowRoutes(), new IntimacyRoutes(), new HallRoutes(), new ShopRoutes(),
            new TaskRoutes(), new VoiceRoutes(), new ContentRoutes(), new RoomRoutes(), new FamilyRoutes(), new HomeRoutes(),
            new LoginRoutes(), new CallRoutes(), new MineRoutes(), new ChatRoutes(),
            new UserPageRoutes(),
    };

    private final Gson gson = new Gson();
    private final ServerState state = new ServerState();
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public ServerState state() {
        return state;
    }

    public void route(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public ApiServer start() throws IOException {
        for (Routes routes : ROUTES) {
            routes.register(this);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        executor = Executors.newSingleThreadExecutor();
        http.setExecutor(executor);
        http.start();
        // The IM tells the server of each login; the user then hears the system notices.
        LocalImServer.getInstance().setLoginHook(user -> CallRoutes.push(Long.parseLong(user),
                "CycleSystemNoticeChangedNotify", ServerState.map("notices", new ArrayList<>(state.systemNotices))));
        LocalImServer.getInstance().sendHook = (sender, receiver) -> ChatRoutes.payMessage(state, Long.parseLong(sender), Long.parseLong(receiver));
        LocalImServer.getInstance().blockHook = (user, sender) -> state.blocks.getOrDefault(Long.parseLong(user), java.util.Set.of()).contains(Long.parseLong(sender));
        return this;
    }

    public void stop() {
        LocalImServer.getInstance().blockHook = null;
        LocalImServer.getInstance().setLoginHook(null);
        LocalImServer.getInstance().sendHook = null;
        http.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        try {
            Handler handler = handlers.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                throw new ApiError(404, "没有这个接口：" + exchange.getRequestURI().getPath());
            }
            Object data = handler.handle(Call.read(exchange, state), state);
            if (data instanceof byte[]) {
                // An uploaded file, served as it came.
                exchange.sendResponseHeaders(200, ((byte[]) data).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) data);
                }
                return;
            }
            envelope.addProperty("code", 0);
            envelope.addProperty("msg", "");
            envelope.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            envelope.addProperty("code", 400);
            envelope.addProperty("msg", "请求有误：" + e);
            envelope.add("data", JsonNull.INSTANCE);
        }
        byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
